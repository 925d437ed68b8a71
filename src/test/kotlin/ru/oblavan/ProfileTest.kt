/*
 * Opens the profile with profile:open messages through Host and checks drawing, hover tooltips,
 * clicks and the closed state. After each test, key 1 and a mouse move to the corner reset the
 * screen.
 */
package ru.oblavan

import me.func.protocol.profile.IconButtonData
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import profile.ui.ProfileGui
import profile.ui.element.IconButton
import java.util.UUID

class ProfileTest {
    private val icon = "file:src/test/resources/icon.png"

    /**
     * Turns 0–255 channels into the 0–1 floats drawPolygon passes to GlStateManager.color, with
     * alpha 1.
     */
    private fun colorOf(red: Int, green: Int, blue: Int) = listOf(red / 255f, green / 255f, blue / 255f, 1f)

    @AfterEach
    fun close() = Host.run("key 1", "mouse 0 0")

    @Test
    fun `profile opens, shows the tooltip on hover and sends the clicked button's UUID`() {
        // Payload: count 2, then per button UUID, title, description and image address; the second
        // address names a missing file.
        Host.run(
            "message profile:open i:2 u:11111111-2222-3333-4444-555555555555 s:\"Группа VK\" s:\"Наше сообщество\" s:$icon " +
                "u:00000000-0000-0000-0000-000000000007 s:Достижения s:Описание s:file:missing.png",
            "wait 200", "mouse 990 540", "wait 200",
        )
        val draws = Host.api.tessellator().draws
        assertEquals(1, draws.count { it.color == colorOf(255, 255, 255) })
        // 66, 133, 230 is ColorButton.BLUE's hover colour; mouse 990, 540 is 495, 270 scaled.
        assertTrue(draws.any { it.color == colorOf(66, 133, 230) })
        assertEquals(Host.text("Достижения").y + 12, Host.text("Описание").y)

        Host.run("press 0")
        // Button 0 is LEFT; the UUID is sent as two longs, so ...0007 dumps as 32 hex digits
        // ending in 07.
        assertEquals(listOf("screen closed", "payload profile:icon:click 00000000000000000000000000000007"), Host.api.log.takeLast(2))
    }

    @Test
    fun `a social button opens its group and leaves the screen open`() {
        Host.run("message profile:open i:1 u:11111111-2222-3333-4444-555555555555 s:\"Группа Telegram\" s:\"\" s:$icon", "mouse 960 540", "press 0")
        assertEquals("url opened https://t.me/example_community", Host.api.log.last())
        assertNotNull(Host.api.minecraft().currentScreen())
    }

    @Test
    fun `an empty description gives a one-line tooltip`() {
        Host.run("message profile:open i:1 u:11111111-2222-3333-4444-555555555555 s:Достижения s:\"\" s:$icon", "mouse 960 540")
        // One text at the title's x means the empty description added no line.
        assertEquals(1, Host.texts().count { it.x == Host.text("Достижения").x })
    }

    @Test
    fun `hover does nothing while the profile is not open`() {
        val profile = ProfileGui()
        profile.buttons + IconButton(UUID.randomUUID(), IconButtonData("Достижения", "", icon), profile)
        profile.open()
        profile.close(false)
        Host.run("mouse 960 540", "wait 200")
        assertTrue(Host.texts().none { it.text == "Достижения" })
        assertTrue(Host.api.tessellator().draws.none { it.color == colorOf(66, 133, 230) })
    }
}
