/*
 * Draws Context2D trees by hand while Host moves the mouse and the clock, checking DynamicButton
 * layout and colours, SphereElement's draws and GL state, and LazyElement's single creation.
 */
package ru.oblavan

import dev.xdark.clientapi.opengl.GlStateManager
import model.LazyElement
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import ru.oblavan.uiengine.element.Context2D
import ru.oblavan.uiengine.element.SphereElement
import ru.oblavan.uiengine.element.TextElement
import ru.oblavan.uiengine.element.buttons.DynamicButton
import ru.oblavan.uiengine.utility.Color
import ru.oblavan.uiengine.utility.ColorButton
import ru.oblavan.uiengine.utility.V3

class ControlsTest {
    @Test
    fun `a dynamic button sizes to its text and follows hover, shared colours and disable`() {
        val button = DynamicButton("abcd", ColorButton.BLUE)
        val context = Context2D(V3(960.0, 540.0)).apply { +button }
        Host.run("mouse 500 500")
        context.transformAndRender()
        // Text is 6 units per character, so "abcd" is 24 and the button adds 14; "abcdef" gives 36
        // + 14 = 50.
        assertEquals(listOf(38.0, 19.0), listOf(button.size.x, button.size.y))
        button.text = "abcdef"
        // 10, 10 is 5, 5 in scaled units, inside the button at the top left; 500, 500 is 250, 250,
        // outside it.
        Host.run("mouse 10 10")
        context.transformAndRender()
        assertEquals(50.0, button.size.x)
        Host.run("wait 200")
        assertEquals(ColorButton.BLUE.colorHover.blue, button.color.blue)

        val hover = ColorButton.BLUE.colorHover
        // The new colour is read on the next frame with no wait; the enum is shared, so the old
        // one is put back.
        ColorButton.BLUE.colorHover = Color(1, 2, 3)
        context.transformAndRender()
        assertEquals(3, button.color.blue)

        button.disable = true
        Host.run("mouse 500 500")
        context.transformAndRender()
        Host.run("wait 200")
        assertEquals(ColorButton.BLUE.colorDisable.blue, button.color.blue)
        ColorButton.BLUE.colorHover = hover
    }

    @Test
    fun `a sphere draws 21 bands of 21 vertex pairs in its colour and restores the GL state`() {
        val context = Context2D(V3()).apply { +SphereElement().apply { color = Color(255, 0, 0) } }
        Host.api.tessellator().draws.clear()
        context.transformAndRender()
        // Mode 8 is a GL quad strip: 42 vertices is 21 pairs, and red 255 is colour 1, 0, 0, 1.
        val bands = Host.api.tessellator().draws.filter { it.mode == 8 }
        assertEquals(21, bands.size)
        assertEquals(setOf(42 to listOf(1f, 0f, 0f, 1f)), bands.map { it.vertices to it.color }.toSet())
        // 7424 is GL_FLAT, and 770, 771 are GL_SRC_ALPHA and GL_ONE_MINUS_SRC_ALPHA.
        assertEquals(
            listOf(true, true, true, 7424, listOf(1f, 1f, 1f, 1f), listOf(770, 771)),
            listOf("texture2D", "alpha", "cull", "shadeModel", "color", "blendFunc").map(GlStateManager.state::get),
        )
    }

    @Test
    fun `a lazy element is made on the first read only`() {
        var made = 0
        val element by LazyElement { made++; TextElement() }
        assertEquals(0, made)
        assertSame(element, element)
        assertEquals(1, made)
    }
}
