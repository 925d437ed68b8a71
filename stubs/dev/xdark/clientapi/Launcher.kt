// Stand-in of the game client (not the real one): the launcher loads a mod by its main class, then reads
// input lines and draws one frame after each.
package dev.xdark.clientapi

import dev.xdark.clientapi.entry.ModMain
import dev.xdark.clientapi.event.Event
import dev.xdark.clientapi.event.input.MousePress
import dev.xdark.clientapi.event.network.PluginMessage
import dev.xdark.clientapi.event.render.ScaleChange
import dev.xdark.clientapi.event.window.WindowResize
import io.netty.buffer.Unpooled
import org.lwjgl.input.Mouse
import org.lwjgl.opengl.Display
import java.util.UUID

fun main(args: Array<String>) {
    val api = start(args[0])
    generateSequence(::readLine).forEach(api::input)
}

/** Creates the client, loads the mod's main class by name and draws the first frame. */
fun start(mainClass: String) = ClientApi().also {
    (Class.forName(mainClass).getDeclaredConstructor().newInstance() as ModMain).load(it)
    it.frame()
}

fun ClientApi.input(line: String) {
    val words = line.trim().split(" ")
    val number = { index: Int -> words[index].toInt() }
    val screen = minecraft().currentScreen()
    val (x, y) = scaledMouse()
    when (words[0]) {
        "message" -> Event.bus(PluginMessage::class.java).post(PluginMessage(words[1], message(line)))
        "mouse" -> { Mouse.windowX = number(1); Mouse.windowY = number(2) }
        "press" -> {
            Event.bus(MousePress::class.java).post(MousePress(number(1)))
            screen?.builder?.onClick?.invoke(screen, x, y, number(1))
        }
        "release" -> screen?.builder?.onRelease?.invoke(screen, x, y, number(1))
        "key" -> screen?.builder?.onKey?.invoke(screen, words.getOrNull(2)?.first() ?: '\u0000', number(1))
        "wheel" -> Mouse.wheel += number(1)
        "window" -> {
            Display.windowWidth = number(1)
            Display.windowHeight = number(2)
            Event.bus(WindowResize::class.java).post(WindowResize(resolution()))
        }
        "scale" -> {
            guiScale = number(1)
            Event.bus(ScaleChange::class.java).post(ScaleChange())
        }
        "wait" -> {
            val end = System.currentTimeMillis() + number(1)
            while (System.currentTimeMillis() < end) {
                frame()
                Thread.sleep(10)
            }
        }
        "draw", "" -> {}
        else -> println("unknown input: $line")
    }
    frame()
    if (words[0] == "draw") fontRenderer().drawn.forEach(::println)
}

/** The fields after the channel: s:TEXT (quoted when it has spaces or is empty), i:N, u:UUID. */
private fun message(line: String) = Unpooled.buffer().also { data ->
    Regex("""\S*?"[^"]*"|\S+""").findAll(line).drop(2).forEach { field ->
        val value = field.value.substring(2).removeSurrounding("\"")
        when (field.value[0]) {
            's' -> {
                val bytes = value.toByteArray()
                var length = bytes.size
                while (length >= 0x80) {
                    data.writeByte(length and 0x7F or 0x80)
                    length = length ushr 7
                }
                data.writeByte(length).writeBytes(bytes)
            }
            'i' -> data.writeInt(value.toInt())
            'u' -> UUID.fromString(value).let { data.writeLong(it.mostSignificantBits).writeLong(it.leastSignificantBits) }
        }
    }
}
