/*
 * Rounded-corner button whose fill and outline colors come from a ColorButton palette and whose
 * width can follow its label. Init copies the palette into private fields, adds a centered text
 * child and registers two callbacks. Before each transform, one syncs the label, resizes on text
 * change and picks up palette changes. On hover, the other animates between main and hover colors
 * unless the button is disabled.
 */
package ru.oblavan.uiengine.element.buttons

import ru.oblavan.uiengine.UIEngine
import ru.oblavan.uiengine.element.CarvedRectangle
import ru.oblavan.uiengine.element.TextElement
import ru.oblavan.uiengine.eventloop.animate
import ru.oblavan.uiengine.utility.CENTER
import ru.oblavan.uiengine.utility.Color
import ru.oblavan.uiengine.utility.ColorButton
import ru.oblavan.uiengine.utility.Easings
import ru.oblavan.uiengine.utility.V3

class DynamicButton(text: String, colorButton: ColorButton) : CarvedRectangle() {
    var text = text
    private var colorButton = colorButton
    private var colorMain: Color
    private var colorHover: Color
    private var colorSelect: Color
    private var colorDisable: Color
    private var outLineColorMain: Color
    private var outLineColorHover: Color
    private var outLineColorSelect: Color
    private var outLineColorDisable: Color
    /**
     * A value of 0 means the width is derived from the text; the setter writes size.x at once.
     */
    var dynamicSizeX = 0.0
        set(value) {
            size.x = value
            field = value
        }
    /**
     * Height used whenever the size is recomputed; the setter writes size.y at once.
     */
    var dynamicSizeY = 19.0
        set(value) {
            size.y = value
            field = value
        }
    private var select = false
    var disable = false
        set(value) {
            // When re-enabled, the colors follow the current hover state instead of always
            // returning to main.
            color = if (value) colorDisable else if (hovered) colorHover else colorMain
            outLineColor = if (value) outLineColorDisable else if (hovered) outLineColorHover else outLineColorMain
            field = value
        }

    private var alpha = 1.0
    private var outLineAlpha = 1.0
    private val textButton: TextElement = TextElement().apply {
        origin = CENTER
        align = CENTER
    }

    init {
        colorMain = this.colorButton.color
        colorHover = this.colorButton.colorHover
        colorSelect = this.colorButton.colorSelect
        colorDisable = this.colorButton.colorDisable
        outLineColorMain = this.colorButton.outLineColor
        outLineColorHover = this.colorButton.outLineColorHover
        outLineColorSelect = this.colorButton.outLineColorSelect
        outLineColorDisable = this.colorButton.outLineColorDisable
        carveSize = 2.0
        outLineSize = 1.0
        // Disable is still false at this point, so the main colors are chosen.
        color = if (disable) colorDisable else colorMain
        outLineColor = if (disable) outLineColorDisable else outLineColorMain
        +textButton
        beforeTransform {
            // Size is only recomputed when the text changes: a string width of 40 plus 14 padding
            // gives size.x 54 when dynamicSizeX is 0.
            if (textButton.content != this@DynamicButton.text) {
                textButton.content = this@DynamicButton.text
                size = V3(
                    if (dynamicSizeX == 0.0) UIEngine.clientApi.fontRenderer()
                        .getStringWidth(textButton.content) + 14.0 else dynamicSizeX, dynamicSizeY
                )
            }
            // The palette is re-read each time, and a changed main color is applied at once
            // regardless of hover state.
            if (colorMain != this@DynamicButton.colorButton.color) {
                colorMain = this@DynamicButton.colorButton.color
                color = colorMain
                outLineColor = outLineColorMain
            }
            // A changed hover color shows immediately only while the pointer is over the button.
            if (colorHover != this@DynamicButton.colorButton.colorHover) {
                colorHover = this@DynamicButton.colorButton.colorHover
                if (hovered) {
                    color = colorHover
                    outLineColor = outLineColorHover
                }
            }
            if (colorSelect != this@DynamicButton.colorButton.colorSelect) {
                colorSelect = this@DynamicButton.colorButton.colorSelect
            }
        }
        onHover {
            // Disabled buttons keep their disabled colors, so hover changes are ignored.
            if (disable) return@onHover
            // Eases over a 0.13 duration toward the color pair matching the new hover state.
            animate(0.13, Easings.CIRC_OUT) {
                color = if (hovered) colorHover else colorMain
                outLineColor = if (hovered) outLineColorHover else outLineColorMain
            }
        }
    }
}
