/*
 * Before each layout it sizes itself to the widest line and the sum of line heights, with empty
 * lines taking emptyLineHeight. It draws each line below the last, with its colour packed into one
 * ARGB int.
 */
package ru.oblavan.uiengine.element

import ru.oblavan.uiengine.UIEngine
import ru.oblavan.uiengine.utility.V3
import ru.oblavan.uiengine.utility.WHITE
import kotlin.math.roundToInt

/** One line per \n; its size follows the content. */
class TextElement : AbstractElement() {
    var content = ""
    var lineHeight = 9.0
    var emptyLineHeight = 9.0
    var shadow = false

    init {
        color = WHITE
        beforeTransform {
            val lines = content.split("\n")
            val font = UIEngine.clientApi.fontRenderer()
            size = V3(lines.maxOf { font.getStringWidth(it) }.toDouble(), lines.sumOf { heightOf(it) })
        }
    }

    private fun heightOf(line: String) = if (line.isEmpty()) emptyLineHeight else lineHeight

    override fun render() {
        // Alpha 0–1 scales to the top byte: WHITE with alpha 1 gives 0xFFFFFFFF.
        val argb = ((color.alpha * 255).roundToInt() shl 24) or (color.red shl 16) or (color.green shl 8) or color.blue
        var y = 0.0
        for (line in content.split("\n")) {
            UIEngine.clientApi.fontRenderer().drawString(line, 0f, y.toFloat(), argb, shadow)
            y += heightOf(line)
        }
    }
}
