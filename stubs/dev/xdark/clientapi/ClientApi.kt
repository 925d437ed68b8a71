// Stand-in of the game client's mod API (not the real client): the parts the mod calls, and the frame the host draws.
package dev.xdark.clientapi

import dev.xdark.clientapi.event.Event
import dev.xdark.clientapi.event.render.RenderTickPre
import dev.xdark.clientapi.game.Minecraft
import dev.xdark.clientapi.opengl.GlStateManager
import dev.xdark.clientapi.render.ScaledResolution
import dev.xdark.clientapi.render.Tessellator
import dev.xdark.clientapi.resource.ResourceLocation
import io.netty.buffer.ByteBuf
import io.netty.buffer.ByteBufUtil
import org.lwjgl.input.Mouse
import org.lwjgl.opengl.Display
import java.awt.image.BufferedImage

class ClientApi {
    /** The GUI scale setting. */
    var guiScale = 2
    /** What the host printed: payloads, URLs, screens and textures. */
    val log = ArrayList<String>()
    private val minecraft = Minecraft(this)
    private val fontRenderer = FontRenderer()
    private val languageManager = LanguageManager()
    private val tessellator = Tessellator()
    private val clientConnection = ClientConnection(this)
    private val renderEngine = RenderEngine(this)

    fun minecraft() = minecraft
    fun fontRenderer() = fontRenderer
    fun languageManager() = languageManager
    fun resolution() = ScaledResolution(Display.getWidth(), Display.getHeight(), guiScale)
    fun tessellator() = tessellator
    fun clientConnection() = clientConnection
    fun renderEngine() = renderEngine

    fun report(line: String) {
        println(line)
        log += line
    }

    /** Draws one frame: the render event, then the current screen with the mouse in scaled units. */
    fun frame() {
        fontRenderer.drawn.clear()
        tessellator.draws.clear()
        Event.bus(RenderTickPre::class.java).post(RenderTickPre())
        val screen = minecraft.currentScreen() ?: return
        val (x, y) = scaledMouse()
        screen.builder.onDraw(screen, x, y, 0f)
    }

    /** The mouse in scaled units from the top left. */
    fun scaledMouse(): Pair<Int, Int> {
        val factor = resolution().scaleFactor
        return Mouse.getX() / factor to (Display.getHeight() - Mouse.getY()) / factor
    }
}

/** A text drawn, at its screen position. */
data class DrawnText(val text: String, val x: Double, val y: Double, val color: Int) {
    override fun toString() = "\"$text\" at $x, $y color ${Integer.toHexString(color)}"
}

class FontRenderer {
    val drawn = ArrayList<DrawnText>()

    /**
     * Every character is 6 units wide here, unlike the game's font renderer, which uses each
     * glyph's width.
     */
    fun getStringWidth(text: String) = text.length * 6

    fun listFormattedStringToWidth(text: String, width: Int) = text.split("\n").flatMap { line ->
        line.split(" ").fold(ArrayList<String>()) { lines, word ->
            if (lines.isNotEmpty() && getStringWidth(lines.last() + " " + word) <= width) lines[lines.lastIndex] += " $word"
            else lines += word
            lines
        }
    }

    /**
     * The shadow argument is ignored and the text is only recorded at its screen position; the
     * game draws it, with a shadow when asked.
     */
    fun drawString(text: String, x: Float, y: Float, color: Int, shadow: Boolean): Int {
        drawn += DrawnText(text, GlStateManager.screenX(x.toDouble()), GlStateManager.screenY(y.toDouble()), color)
        return x.toInt() + getStringWidth(text)
    }
}

class LanguageManager {
    val currentLocale = Locale()
}

class Locale {
    val translations = HashMap<String, String>()

    fun formatMessage(key: String) = translations[key] ?: key
}

class ClientConnection(private val api: ClientApi) {
    /**
     * Writes the payload as hex to the log instead of sending it to the server.
     */
    fun sendPayload(channel: String, data: ByteBuf) = api.report("payload $channel ${ByteBufUtil.hexDump(data)}")
}

class RenderEngine(private val api: ClientApi) {
    val textures = HashMap<ResourceLocation, BufferedImage>()

    fun loadTexture(location: ResourceLocation, image: BufferedImage) {
        textures[location] = image
        api.report("texture registered $location")
    }

    fun bindTexture(location: ResourceLocation) { GlStateManager.state["texture"] = location }
}
