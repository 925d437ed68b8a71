package ru.oblavan.uiengine.utility

import kotlin.math.sqrt

/** Maps the progress of an animation, from 0 to 1, to the progress of its value. */
fun interface Easing {
    fun ease(progress: Double): Double
}

object Easings {
    val CIRC_OUT = Easing { sqrt(1 - (it - 1) * (it - 1)) }
}

/** In the order of the host's button index. */
enum class MouseButton { LEFT, RIGHT, MIDDLE }

enum class FlexDirection { RIGHT, DOWN }

/** An entry of a context menu. */
class ContextDataMenu
