package ru.oblavan.uiengine.utility

import ru.oblavan.uiengine.eventloop.Animated
import kotlin.math.roundToInt

/** A colour; inside an animate block a change of a component moves there over time. */
class Color(red: Int, green: Int, blue: Int, alpha: Double = 1.0) {
    var red by Animated(red.toDouble(), Double::roundToInt)
    var green by Animated(green.toDouble(), Double::roundToInt)
    var blue by Animated(blue.toDouble(), Double::roundToInt)
    var alpha by Animated(alpha) { it }

    fun assign(other: Color) {
        red = other.red
        green = other.green
        blue = other.blue
        alpha = other.alpha
    }
}

val WHITE = Color(255, 255, 255)

/** The colours of a kind of button; every button of that kind follows a change of them. */
enum class ColorButton(
    var color: Color,
    var colorHover: Color,
    var colorSelect: Color,
    var colorDisable: Color,
    var outLineColor: Color,
    var outLineColorHover: Color,
    var outLineColorSelect: Color,
    var outLineColorDisable: Color,
) {
    BLUE(
        Color(42, 102, 189), Color(66, 133, 230), Color(31, 78, 148), Color(70, 70, 70),
        Color(74, 140, 235), Color(110, 168, 255), Color(52, 110, 196), Color(90, 90, 90),
    )
}
