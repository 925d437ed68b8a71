package ru.oblavan.uiengine.element

import org.lwjgl.input.Mouse
import org.lwjgl.opengl.Display
import ru.oblavan.uiengine.UIEngine
import ru.oblavan.uiengine.utility.V3

/** A root element: draws itself and its tree in scaled screen units. */
open class Context2D(size: V3) : RectangleElement() {
    internal var mouseX = 0.0
    internal var mouseY = 0.0
    internal var foremost: AbstractElement? = null

    init {
        this.size = size
    }

    fun transformAndRender() {
        val factor = UIEngine.clientApi.resolution().scaleFactor.toDouble()
        mouseX = Mouse.getX() / factor
        mouseY = (Display.getHeight() - Mouse.getY()) / factor
        foremost = null
        renderTree(this, null, 0.0, 0.0, 1.0, 1.0)
    }

    /** The last-drawn hovered element that has an onClick. */
    fun getForemostHovered() = foremost
}
