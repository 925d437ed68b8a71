/*
 * Tests ContextGui through ProfileGui and Host's scripted input: open scaling, tooltip layout,
 * clicks and key handlers. Each test ends with the window, GUI scale and mouse reset and key 1
 * sent, which the last test shows closes the screen.
 */
package ru.oblavan

import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import profile.ui.ProfileGui
import ru.oblavan.uiengine.element.AbstractElement
import ru.oblavan.uiengine.element.ContextGui
import ru.oblavan.uiengine.element.RectangleElement
import ru.oblavan.uiengine.utility.V3

class ContextGuiTest {
    private val gui = ProfileGui()

    @AfterEach
    fun close() = Host.run("window 1920 1080", "scale 2", "key 1", "mouse 0 0")

    @Test
    fun `the scale follows the window and the GUI scale setting`() {
        gui.open(animation = true)
        assertEquals(0.5, gui.buttons.scale.x)
        Host.run("wait 200")
        assertEquals(1.0, gui.buttons.scale.x)
        Host.run("window 854 480")
        assertEquals(0.725, gui.scaleGui, 1e-9)
        Host.run("scale 1")
        assertEquals(1.325, gui.scaleGui, 1e-9)
    }

    @Test
    fun `the tooltip is translated, wrapped, sized, and flipped at the right edge`() {
        Host.api.languageManager().currentLocale.translations["tip.title"] = "Заголовок"
        gui.open()
        gui.setMaxSizeXHover(60)
        // At 6 units per character the body wraps within 60 as "один два" (48) and "три четыре"
        // (60); "один два три" would be 72.
        gui.sendToolTip("tip.title\nодин два три четыре")
        Host.run("mouse 100 100", "draw")
        assertEquals(listOf(63.0, 49.5), Host.text("Заголовок").let { listOf(it.x, it.y) })
        assertEquals(73.5, Host.text("три четыре").y)
        // getDeclaredField searches ContextGui itself, not ProfileGui, so the field must be
        // declared there.
        val box = ContextGui::class.java.getDeclaredField("hoverContainer").apply { isAccessible = true }.get(gui)
        assertEquals(listOf(72.0, 46.0), (box as AbstractElement).size.let { listOf(it.x, it.y) })
        Host.run("mouse 1900 100", "draw")
        // Mouse x 1900 at scale 2 is 950 scaled units; the expected x places the 72-wide box left
        // of the cursor.
        assertEquals(950.0 - 72 - 7 + 6, Host.text("один два").x)
    }

    @Test
    fun `a press and a release reach the hovered element`() {
        val events = ArrayList<String>()
        gui.buttons + RectangleElement().apply {
            size = V3(20.0, 20.0)
            onClick = { events += "${it.down} ${it.button}" }
        }
        gui.open()
        // 960, 540 is the scaled centre 480, 270, where the centred row holds the rectangle;
        // button index 1 is RIGHT.
        Host.run("mouse 960 540", "press 1", "release 1")
        assertEquals(listOf("true RIGHT", "false RIGHT"), events)
    }

    @Test
    fun `a key handler that throws does not stop the others`() {
        val keys = ArrayList<String>()
        gui.onKeyTyped { _, _ -> error("broken handler") }
        gui.onKeyTyped { char, code -> keys += "$char$code" }
        gui.open()
        Host.run("key 30 a", "key 1")
        // Key 1 has no character, so it arrives as char 0 with code 1.
        assertEquals(listOf("a30", "\u00001"), keys)
        assertNull(Host.api.minecraft().currentScreen())
    }
}
