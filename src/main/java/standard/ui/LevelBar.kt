/*
 * Builds a bottom-centred HUD strip of three dark segments (coins on the left, an orb progress bar
 * in the middle, the level on the right) and refreshes it from packets on the "levelbar:update"
 * channel. The init block creates every child element once. The channel handler then reads a
 * packet, rewrites the texts, measures the rendered text to get new segment widths and animates
 * sizes and offsets toward that layout. The mutable width fields hold this layout between packets.
 */
package standard.ui

import ru.oblavan.clientapi.JavaMod.clientApi
import ru.oblavan.clientapi.KotlinModHolder
import ru.oblavan.clientapi.readUtf8
import ru.oblavan.uiengine.UIEngine
import ru.oblavan.uiengine.element.CarvedRectangle
import ru.oblavan.uiengine.element.TextElement
import ru.oblavan.uiengine.eventloop.animate
import ru.oblavan.uiengine.eventloop.thenAnimate
import ru.oblavan.uiengine.utility.BOTTOM
import ru.oblavan.uiengine.utility.CENTER
import ru.oblavan.uiengine.utility.Color
import ru.oblavan.uiengine.utility.Easings
import ru.oblavan.uiengine.utility.LEFT
import ru.oblavan.uiengine.utility.RIGHT
import ru.oblavan.uiengine.utility.V3
import ru.oblavan.uiengine.utility.WHITE
import utils.StringUtils

class LevelBar : CarvedRectangle() {
    private var sizeBarX = 182.0
    private val sizeBarY = 12.0

    private var sizeLevelBarX = 39.0
    private var sizeCoinBarX = 39.0
    /**
     * The orb segment gets whatever width the other two segments and 5 units of gaps leave: 182 -
     * 39 - 39 - 5 = 99 at start.
     */
    private var sizeOrbBarX = sizeBarX - sizeLevelBarX - sizeCoinBarX - 5

    init {
        size = V3(x = sizeBarX, y = sizeBarY, z = 0.0)
        origin = BOTTOM
        align = BOTTOM
        offset = V3(x = 0.0, y = -25.0)

        val orbBar = + CarvedRectangle()
        orbBar.size = V3(x = sizeOrbBarX, y = sizeBarY, z = 0.0)
        orbBar.origin = LEFT
        orbBar.align = LEFT
        // A 2.5 gap follows the coin segment, and the level segment starts at 39 + 99 + 5 = 143,
        // so there is a 2.5 gap on each side of the orb segment.
        orbBar.offset = V3(x = sizeCoinBarX + 2.5, y = 0.0)
        orbBar.color = Color(0, 0, 0, 0.62)

        val progressOrbBar = orbBar + CarvedRectangle()
        // Starts at zero width. Being centred, it grows from the middle outward when the handler
        // sets its width.
        progressOrbBar.size = V3(x = 0.0, y = sizeBarY)
        progressOrbBar.origin = CENTER
        progressOrbBar.align = CENTER
        progressOrbBar.color = Color(34, 174, 73)

        val orbContent = "0 из 0"
        val iconOrb = orbBar + TextElement().apply {
            content = "\uE1A6"
            origin = CENTER
            align = CENTER
            // Shifts the icon left by half the width of the counter text, so the icon sits beside
            // that text, which is pushed 8 units right.
            offset = V3(x = -(clientApi.fontRenderer().getStringWidth(orbContent) / 2.0), y = 0.0)
            color = WHITE
            shadow = true
        }

        val textOrb = orbBar + TextElement().apply {
            content = orbContent
            origin = CENTER
            align = CENTER
            offset = V3(x = 8.0, y = 0.0)
            shadow = true
        }

        val coinBar = + CarvedRectangle()
        coinBar.size = V3(x = sizeCoinBarX, y = sizeBarY, z = 0.0)
        coinBar.origin = LEFT
        coinBar.align = LEFT
        coinBar.color = Color(0, 0, 0, 0.62)

        val textCoin = coinBar + TextElement().apply {
            content = "0"
            origin = RIGHT
            align = RIGHT
            offset = V3(x = -4.0, y = 0.0)
            shadow = true
        }

        coinBar + TextElement().apply {
            content = "\uE0FC"
            origin = LEFT
            align = LEFT
            offset = V3(x = 4.0, y = 0.0)
            color = WHITE
        }

        val levelBar = + CarvedRectangle()
        levelBar.size = V3(x = sizeLevelBarX, y = sizeBarY, z = 0.0)
        levelBar.origin = LEFT
        levelBar.align = LEFT
        levelBar.offset = V3(x = sizeCoinBarX + sizeOrbBarX + 5.0, y = 0.0)
        levelBar.color = Color(0, 0, 0, 0.62)

        val textLevel = levelBar + TextElement().apply {
            content = ""
            origin = RIGHT
            align = RIGHT
            offset = V3(x = -4.0, y = 0.0)
            shadow = true
        }

        // Payload: "level;current;max" string, then total coins and coin change as ints
        KotlinModHolder.mod.registerChannel("levelbar:update") {
            // The string must have at least three ';'-separated fields, and the last two must
            // parse as ints, or this handler throws before anything is updated.
            val parts = readUtf8().split(";")
            val level = parts[0]
            val current = parts[1].toInt()
            val max = parts[2].toInt()
            val total = readInt()
            val add = readInt()

            textLevel.content = level
            // Level segment width is the level text width plus 8 units of padding around the
            // right-aligned text.
            sizeLevelBarX = 8.0 + clientApi.fontRenderer().getStringWidth(level)

            // Totals of 100000 or more use StringUtils.format, and smaller totals use
            // StringUtils.numberFormat.
            textCoin.content = if (total >= 100000) StringUtils.format(total) else StringUtils.numberFormat(total)
            // A change of zero shows no popup. Otherwise a signed popup starts fully transparent,
            // fades in over 0.45 s, holds for 0.5 s and fades out over 0.45 s. That totals 1.4 s,
            // the delay of the scheduled removal.
            if (add != 0) {
                val addCoin = TextElement().apply {
                    content = (if (add > 0) "+" else "") + StringUtils.format(add)
                    origin = RIGHT
                    align = RIGHT
                    offset = V3(x = -4.0, y = -sizeBarY / 2.0)
                    color = if (add > 0) Color(145, 255, 0, 0.0) else Color(255, 90, 90, 0.0)
                    shadow = true
                }

                coinBar.addChild(addCoin)

                animate(0.45, Easings.CIRC_OUT) {
                    addCoin.color.alpha = 1.0
                }.thenAnimate(0.5, Easings.CIRC_OUT) {
                    addCoin.color.alpha = 1.0
                }.thenAnimate(0.45, Easings.CIRC_OUT) {
                    addCoin.color.alpha = 0.0
                }
                UIEngine.schedule(1.4) {
                    coinBar.removeChild(addCoin)
                }
            }

            // Coin segment width is the new coin text width plus 20 units, leaving room for the
            // icon and the 4-unit insets.
            sizeCoinBarX = 20.0 + clientApi.fontRenderer().getStringWidth(textCoin.content)

            progressOrbBar.enabled = current > 0

            // This must run after both widths above are updated. For example, level 20 and coins
            // 50 give 182 - 20 - 50 - 5 = 107.
            sizeOrbBarX = sizeBarX - sizeLevelBarX - sizeCoinBarX - 5

            // For example, 30 of 120 gives 25 percent, and 107 / 100 * 25 = 26.75 units of fill.
            val percent = (current * 100.0) / max
            val sizeX = (sizeOrbBarX / 100.0) * percent

            val contentOrb = "${StringUtils.format(current)} из ${StringUtils.format(max)}"
            textOrb.content = contentOrb

            // Every layout change goes into one 0.13 s animation, so the segments move together.
            // The offsets use the same formulas as in init.
            animate(0.13, Easings.CIRC_OUT) {
                levelBar.size.x = sizeLevelBarX
                levelBar.offset.x = sizeCoinBarX + sizeOrbBarX + 5.0
                coinBar.size.x = sizeCoinBarX
                orbBar.size.x = sizeOrbBarX
                orbBar.offset.x = sizeCoinBarX + 2.5
                iconOrb.offset = V3(x = -(clientApi.fontRenderer().getStringWidth(contentOrb) / 2.0) - 2.0, y = 0.0)
                textOrb.offset = V3(x = 6.0, y = 0.0)
                progressOrbBar.size.x = sizeX
            }
        }
    }
}
