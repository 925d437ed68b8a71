package ru.oblavan.uiengine.utility

import ru.oblavan.uiengine.eventloop.Animated

/** A point or size; inside an animate block a change of a component moves there over time. */
class V3(x: Double = 0.0, y: Double = 0.0, z: Double = 0.0) {
    var x by Animated(x) { it }
    var y by Animated(y) { it }
    var z by Animated(z) { it }

    fun assign(other: V3) {
        x = other.x
        y = other.y
        z = other.z
    }
}

/** Points of a size, as fractions of it. */
val CENTER = V3(0.5, 0.5)
val TOP_LEFT = V3(0.0, 0.0)
val BOTTOM = V3(0.5, 1.0)
val LEFT = V3(0.0, 0.5)
val RIGHT = V3(1.0, 0.5)
