// Stand-in of the game client (not the real one): no GL; it keeps the state set and the 2D transform.
package dev.xdark.clientapi.opengl

object GlStateManager {
    val state = HashMap<String, Any>()
    private val stack = ArrayList<DoubleArray>()
    /** Translation x, y and scale x, y of the current matrix. */
    private var matrix = doubleArrayOf(0.0, 0.0, 1.0, 1.0)

    fun screenX(x: Double) = matrix[0] + matrix[2] * x
    fun screenY(y: Double) = matrix[1] + matrix[3] * y

    fun pushMatrix() { stack += matrix.copyOf() }
    fun popMatrix() { matrix = stack.removeAt(stack.lastIndex) }
    fun translate(x: Double, y: Double, z: Double) { matrix = doubleArrayOf(screenX(x), screenY(y), matrix[2], matrix[3]) }
    fun scale(x: Double, y: Double, z: Double) { matrix[2] *= x; matrix[3] *= y }

    fun enableDepth() { state["depth"] = true }
    fun disableDepth() { state["depth"] = false }
    fun disableLighting() { state["lighting"] = false }
    fun enableTexture2D() { state["texture2D"] = true }
    fun disableTexture2D() { state["texture2D"] = false }
    fun enableAlpha() { state["alpha"] = true }
    fun disableAlpha() { state["alpha"] = false }
    fun enableCull() { state["cull"] = true }
    fun disableCull() { state["cull"] = false }
    fun enableBlend() { state["blend"] = true }
    fun shadeModel(mode: Int) { state["shadeModel"] = mode }
    fun blendFunc(source: Int, destination: Int) { state["blendFunc"] = listOf(source, destination) }
    fun color(red: Float, green: Float, blue: Float, alpha: Float) { state["color"] = listOf(red, green, blue, alpha) }
}
