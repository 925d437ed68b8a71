// Stand-in of LWJGL 2's Display for the game client stand-in: the window's size, with no window.
package org.lwjgl.opengl

object Display {
    var windowWidth = 1920
    var windowHeight = 1080

    fun getWidth() = windowWidth
    fun getHeight() = windowHeight
}
