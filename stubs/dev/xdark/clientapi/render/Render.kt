// Stand-in of the game client (not the real one): the scaled resolution and a tessellator that records what it draws.
package dev.xdark.clientapi.render

import dev.xdark.clientapi.opengl.GlStateManager

/** The largest factor up to the GUI scale setting (0: no limit) that keeps the scaled size at least 320×240. */
class ScaledResolution(width: Int, height: Int, guiScale: Int) {
    val scaleFactor = ((guiScale.takeIf { it > 0 } ?: width) downTo 1).first { it == 1 || (width / it >= 320 && height / it >= 240) }
    val scaledWidth_double = width.toDouble() / scaleFactor
    val scaledHeight_double = height.toDouble() / scaleFactor
}

enum class DefaultVertexFormats { POSITION, POSITION_TEX, POSITION_NORMAL }

class BufferBuilder {
    var mode = 0
    var vertices = 0

    fun begin(mode: Int, format: DefaultVertexFormats) {
        this.mode = mode
        vertices = 0
    }

    fun pos(x: Double, y: Double, z: Double) = this
    fun normal(x: Float, y: Float, z: Float) = this
    fun tex(u: Double, v: Double) = this
    fun endVertex() { vertices++ }
}

/** A shape drawn: its GL mode, how many vertices, and the GL colour it was drawn in. */
data class Draw(val mode: Int, val vertices: Int, val color: Any?)

class Tessellator {
    val bufferBuilder = BufferBuilder()
    val draws = ArrayList<Draw>()

    fun draw() { draws += Draw(bufferBuilder.mode, bufferBuilder.vertices, GlStateManager.state["color"]) }
}
