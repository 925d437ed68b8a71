package ru.oblavan

import dev.xdark.clientapi.input
import dev.xdark.clientapi.start

/** The mod, started once in the game client stand-in as the launcher starts it. */
object Host {
    val api = start("ru.oblavan.MainMod")

    fun run(vararg lines: String) = lines.forEach(api::input)

    fun texts() = api.fontRenderer().drawn

    fun text(content: String) = texts().single { it.text == content }
}
