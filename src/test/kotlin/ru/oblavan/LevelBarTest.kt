/*
 * Checks the HUD LevelBar against levelbar:update messages, the animate helper and the StringUtils
 * number formats.
 */
package ru.oblavan

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import ru.oblavan.uiengine.UIEngine
import ru.oblavan.uiengine.element.AbstractElement
import ru.oblavan.uiengine.eventloop.animate
import ru.oblavan.uiengine.utility.Easings
import standard.ui.LevelBar
import utils.StringUtils

class LevelBarTest {
    /**
     * Reading Host.api first starts the mod, so its LevelBar is already in the overlay.
     */
    private val bar = Host.api.let { UIEngine.overlayContext.children.filterIsInstance<LevelBar>().single() }

    @Test
    fun `start draws the HUD bar`() {
        Host.run("draw")
        assertEquals(listOf(393.0, 504.5), Host.text("\uE0FC").let { listOf(it.x, it.y) })
    }

    @Test
    fun `levelbar update sets the texts and the bar widths`() {
        // The message on another channel must leave the bar unchanged.
        Host.run("message levelbar:update s:3;30;120 i:1500 i:0", "message other:channel s:9;9;9 i:7 i:7", "wait 200")
        val (orb, coin, level) = bar.children
        assertEquals(listOf(561.0, 405.0, 477.0), listOf("3", "1 500", "30 из 120").map { Host.text(it).x })
        assertEquals(14.0, level.size.x)
        // The coin box is its text plus 20: "1 500" is 30 wide, giving 50; "250K" is 24, giving
        // 44.
        assertEquals(50.0, coin.size.x)
        assertEquals(113.0, orb.size.x)
        assertEquals(182.0, level.offset.x + level.size.x)
        // The fill is 30 / 120 of the orb's 113: 28.25.
        assertEquals(28.25, orb.children[0].size.x, 1e-9)
        assertEquals(2, coin.children.size)

        Host.run("message levelbar:update s:4;0;120 i:250000 i:0", "wait 200")
        assertEquals(405.0, Host.text("250K").x)
        assertEquals(44.0, coin.size.x)
        assertEquals(false, orb.children[0].enabled)
    }

    @Test
    fun `the coin change label shows, then goes after 1,4 seconds`() {
        Host.run("message levelbar:update s:3;30;120 i:1500 i:-30", "wait 500")
        assertEquals(0xffff5a5a.toInt(), Host.text("-30").color)
        Host.run("wait 1000")
        assertTrue(Host.texts().none { it.text == "-30" })
    }

    @Test
    fun `an animation reaches its end value and a direct set stops it`() {
        val element = AbstractElement()
        element.animate(0.1, Easings.CIRC_OUT) { element.size.x = 10.0 }
        // Inside animate the set only records the target; the value moves on render ticks.
        assertEquals(0.0, element.size.x)
        Host.run("wait 150")
        assertEquals(10.0, element.size.x)
        element.animate(0.1, Easings.CIRC_OUT) { element.size.x = 20.0 }
        // A set outside animate removes the value from the running set, so the unfinished move to
        // 20 never overwrites 5.
        element.size.x = 5.0
        Host.run("wait 150")
        assertEquals(5.0, element.size.x)
    }

    @Test
    fun `numbers have a short and a full form`() {
        // Below 1000 in absolute value, -30 stays plain; 2500000 / 1e6 = 2.5 gives "2.5M".
        assertEquals(listOf("999", "-30", "1.5K", "250K", "2.5M"), listOf(999, -30, 1500, 250000, 2_500_000).map(StringUtils::format))
        assertEquals("1 234 567", StringUtils.numberFormat(1234567))
    }
}
