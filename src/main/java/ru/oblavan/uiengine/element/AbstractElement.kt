package ru.oblavan.uiengine.element

import dev.xdark.clientapi.opengl.GlStateManager
import dev.xdark.clientapi.render.DefaultVertexFormats
import ru.oblavan.uiengine.ClickEvent
import ru.oblavan.uiengine.UIEngine
import ru.oblavan.uiengine.utility.Color
import ru.oblavan.uiengine.utility.MouseButton
import ru.oblavan.uiengine.utility.V3

/**
 * An element sits at the point align of its parent's size, moved by offset, with its own origin point there; scale
 * multiplies down the tree. Assigning a V3 or Color copies its components, so a shared constant is never changed.
 */
open class AbstractElement {
    var size = V3()
        set(value) = field.assign(value)
    var offset = V3()
        set(value) = field.assign(value)
    var align = V3()
        set(value) = field.assign(value)
    var origin = V3()
        set(value) = field.assign(value)
    var scale = V3(1.0, 1.0, 1.0)
        set(value) = field.assign(value)
    var color = Color(0, 0, 0, 0.0)
        set(value) = field.assign(value)
    var enabled = true
    /** Whether the mouse is inside the drawn area. */
    var hovered = false
        private set
    val children = ArrayList<AbstractElement>()
    var onClick: ((ClickEvent) -> Unit)? = null
    private val hoverActions = ArrayList<() -> Unit>()
    private val beforeTransformActions = ArrayList<() -> Unit>()
    private val beforeRenderActions = ArrayList<() -> Unit>()
    private val afterRenderActions = ArrayList<() -> Unit>()

    fun addChild(child: AbstractElement) = children.add(child)

    fun removeChild(child: AbstractElement) = children.remove(child)

    /** Adds the element to the receiver of the enclosing scope. */
    operator fun <T : AbstractElement> T.unaryPlus(): T = also { this@AbstractElement.addChild(it) }

    operator fun <T : AbstractElement> plus(child: T): T = child.also { addChild(it) }

    /** Runs when hovered changes. */
    fun onHover(action: () -> Unit) = hoverActions.add(action)

    fun onLeftClick(action: () -> Unit) {
        onClick = { if (it.down && it.button == MouseButton.LEFT) action() }
    }

    fun beforeTransform(action: () -> Unit) = beforeTransformActions.add(action)

    fun beforeRender(action: () -> Unit) = beforeRenderActions.add(action)

    fun afterRender(action: () -> Unit) = afterRenderActions.add(action)

    /** Draws the element in its own units, from 0, 0 to its size. */
    open fun render() {}

    /** Lays the element out in screen units from its parent's place and scale, updates hover and draws it. */
    internal fun renderTree(context: Context2D, parent: AbstractElement?, parentX: Double, parentY: Double,
                            parentScaleX: Double, parentScaleY: Double) {
        if (!enabled) return
        beforeTransformActions.forEach { it() }
        val scaleX = parentScaleX * scale.x
        val scaleY = parentScaleY * scale.y
        val left = parentX + parentScaleX * ((parent?.size?.x ?: 0.0) * align.x + offset.x) - scaleX * origin.x * size.x
        val top = parentY + parentScaleY * ((parent?.size?.y ?: 0.0) * align.y + offset.y) - scaleY * origin.y * size.y
        val inside = context.mouseX in left..left + scaleX * size.x && context.mouseY in top..top + scaleY * size.y
        if (inside != hovered) {
            hovered = inside
            hoverActions.forEach { it() }
        }
        if (hovered && onClick != null) context.foremost = this
        GlStateManager.pushMatrix()
        GlStateManager.translate(left, top, 0.0)
        GlStateManager.scale(scaleX, scaleY, 1.0)
        beforeRenderActions.forEach { it() }
        render()
        GlStateManager.popMatrix()
        children.forEach { it.renderTree(context, this, left, top, scaleX, scaleY) }
        afterRenderActions.forEach { it() }
    }

    /** Fills the polygon through the points (x, y pairs in the element's units) with the colour. */
    protected fun drawPolygon(mode: Int, color: Color, textured: Boolean, vararg points: Double) {
        val tessellator = UIEngine.clientApi.tessellator()
        val buffer = tessellator.bufferBuilder
        if (textured) GlStateManager.enableTexture2D() else GlStateManager.disableTexture2D()
        GlStateManager.enableBlend()
        GlStateManager.color(color.red / 255f, color.green / 255f, color.blue / 255f, color.alpha.toFloat())
        buffer.begin(mode, if (textured) DefaultVertexFormats.POSITION_TEX else DefaultVertexFormats.POSITION)
        for (i in points.indices step 2) {
            buffer.pos(points[i], points[i + 1], 0.0)
            if (textured) buffer.tex(points[i] / size.x, points[i + 1] / size.y)
            buffer.endVertex()
        }
        tessellator.draw()
        GlStateManager.enableTexture2D()
    }
}
