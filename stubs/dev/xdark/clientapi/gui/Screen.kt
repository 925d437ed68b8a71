// Stand-in of the game client's mod API (not the real client): a screen made of the mod's handlers.
package dev.xdark.clientapi.gui

class Screen(val builder: Builder) {
    class Builder {
        lateinit var onDraw: (Screen, Int, Int, Float) -> Unit
        lateinit var onKey: (Screen, Char, Int) -> Unit
        lateinit var onClick: (Screen, Int, Int, Int) -> Unit
        lateinit var onRelease: (Screen, Int, Int, Int) -> Unit

        fun draw(action: (Screen, Int, Int, Float) -> Unit) = apply { onDraw = action }
        fun keyTyped(action: (Screen, Char, Int) -> Unit) = apply { onKey = action }
        fun mouseClick(action: (Screen, Int, Int, Int) -> Unit) = apply { onClick = action }
        fun mouseRelease(action: (Screen, Int, Int, Int) -> Unit) = apply { onRelease = action }
        fun build() = Screen(this)

        companion object {
            fun builder() = Builder()
        }
    }
}
