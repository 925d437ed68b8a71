/*
 * Draws a rectangle with equally cut corners as one eight-point polygon. The outline colour goes
 * over the full size first, then the fill inset by outLineSize on top, so only an outLineSize-wide
 * border of the outline shows.
 */
package ru.oblavan.uiengine.element

import ru.oblavan.uiengine.utility.Color

/** A rectangle with its corners cut by carveSize, inside an outline of outLineSize. */
open class CarvedRectangle : AbstractElement() {
    var carveSize = 0.0
    var outLineSize = 0.0
    var outLineColor = Color(0, 0, 0, 0.0)
        set(value) = field.assign(value)

    override fun render() {
        if (outLineSize > 0) carved(0.0, outLineColor)
        carved(outLineSize, color)
    }

    private fun carved(inset: Double, color: Color) {
        val carve = carveSize
        val right = size.x - inset
        val bottom = size.y - inset
        // Mode 6 is a GL triangle fan from the first point.
        drawPolygon(
            6, color, false,
            inset + carve, inset, right - carve, inset, right, inset + carve, right, bottom - carve,
            right - carve, bottom, inset + carve, bottom, inset, bottom - carve, inset, inset + carve,
        )
    }
}
