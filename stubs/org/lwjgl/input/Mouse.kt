// Stand-in of LWJGL 2's Mouse for the game client stand-in: the launcher places the mouse and turns the wheel.
package org.lwjgl.input

import org.lwjgl.opengl.Display

object Mouse {
    /** Window pixels from the top left. */
    var windowX = 0
    var windowY = 0
    var wheel = 0

    fun getX() = windowX
    fun getY() = Display.getHeight() - windowY

    fun getDWheel(): Int {
        val change = wheel
        wheel = 0
        return change
    }
}
