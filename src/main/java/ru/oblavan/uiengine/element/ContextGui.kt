package ru.oblavan.uiengine.element

import dev.xdark.clientapi.event.Event
import dev.xdark.clientapi.event.input.MousePress
import dev.xdark.clientapi.event.render.ScaleChange
import dev.xdark.clientapi.event.window.WindowResize
import dev.xdark.clientapi.game.Minecraft
import dev.xdark.clientapi.gui.Screen
import dev.xdark.clientapi.opengl.GlStateManager
import dev.xdark.clientapi.render.ScaledResolution
import org.lwjgl.input.Mouse
import org.lwjgl.opengl.Display
import ru.oblavan.uiengine.ClickEvent
import ru.oblavan.uiengine.UIEngine
import ru.oblavan.uiengine.eventloop.AnimationContext
import ru.oblavan.uiengine.eventloop.AnimationPipeline
import ru.oblavan.uiengine.utility.CENTER
import ru.oblavan.uiengine.utility.Color
import ru.oblavan.uiengine.utility.ContextDataMenu
import ru.oblavan.uiengine.utility.Easing
import ru.oblavan.uiengine.utility.Easings
import ru.oblavan.uiengine.utility.Flex
import ru.oblavan.uiengine.utility.FlexDirection
import ru.oblavan.uiengine.utility.MouseButton
import ru.oblavan.uiengine.utility.TOP_LEFT
import ru.oblavan.uiengine.utility.V3
import java.util.function.Consumer

@Suppress("MemberVisibilityCanBePrivate")
open class ContextGui private constructor(builder: Screen.Builder) : Context2D(V3()) {
    private val minecraft: Minecraft
    /**
     * Set once per frame in afterRender from Mouse.getDWheel, which returns the scroll since its
     * previous call, so this is the wheel movement of the last frame.
     */
    var wheel: Int = 0
        private set
    /**
     * Run in insertion order by the screen's keyTyped callback; the ESC handler from init is
     * first, and each handler has its own try so one failure does not skip the rest.
     */
    val keyTypedHandlers =
        ArrayList<(Char, Int) -> Unit>()
    /**
     * Gates the event-bus listeners and cursor tracking; those listeners stay registered after
     * close and only this flag disables them.
     */
    var opened: Boolean = false
        private set
    var rootElement: AbstractElement? = null
    /**
     * Scale last computed by updateScale; it stays 1.0 until updateScale runs with a rootElement,
     * and open, close and tooltip placement read it.
     */
    var scaleGui: Double = 1.0
        private set
    /**
     * Wrap width passed to listFormattedStringToWidth when a tooltip is built.
     */
    private var maxSizeXHover = 200
    private var hoverContextMenu: Boolean = false
    private var clickContextMenu = mutableMapOf<ContextDataMenu, CarvedRectangle>()
    private val hoverText: TextElement = TextElement().apply {
        lineHeight = 12.0
        emptyLineHeight = 12.0
        // This 6 by 6.5 inset matches the 12 added to the width and 10 added to the height in
        // sendToolTip.
        offset = V3(6.0, 6.5)
    }
    /**
     * Tooltip box, disabled until sendToolTip gets non-empty text; depth testing is off while it
     * renders so it draws over other elements.
     */
    private val hoverContainer: CarvedRectangle = CarvedRectangle().apply {
        enabled = false
        carveSize = 2.0
        outLineSize = 1.0
        color = Color(54, 54, 54)
        outLineColor = Color(75, 75, 75)
        +hoverText
        beforeRender { GlStateManager.disableDepth() }
        afterRender { GlStateManager.enableDepth() }
    }
    /**
     * Stacks menu rows downward with no gap; autoUpdate is off.
     */
    private val contextMenuFlex: Flex =
        Flex().apply {
            autoUpdate = false
            flexSpacing = 0.0
            flexDirection = FlexDirection.DOWN
            origin = CENTER
            align = CENTER
        }
    /**
     * Hidden by default; onHover keeps hoverContextMenu current, and the MousePress listener reads
     * it to decide whether a click landed outside.
     */
    private val contextMenuContainer: CarvedRectangle = CarvedRectangle().apply {
        enabled = false
        carveSize = 2.0
        outLineSize = 1.0
        align = TOP_LEFT
        origin = TOP_LEFT
        color = Color(54, 54, 54)
        outLineColor = Color(75, 75, 75)
        +contextMenuFlex
        onHover { hoverContextMenu = hovered }
        beforeRender { GlStateManager.disableDepth() }
        afterRender { GlStateManager.enableDepth() }
    }
    private val screen: Screen
    /**
     * Set during an animated close so further calls in the next 0.13 s return early instead of
     * scheduling a second screen close.
     */
    private var lockClose: Boolean = false

    constructor() : this(Screen.Builder.builder())

    init {
        minecraft = UIEngine.clientApi.minecraft()

        onKeyTyped { _: Char, key: Int -> // ESC to close
            if (key == 1) this.close()
        }

        color = Color(0, 0, 0, 0.86)

        updateScale()
        // With priority 1, a left-button press while the menu is shown and the cursor is off the
        // menu hides the menu.
        Event.bus(MousePress::class.java).register(
            UIEngine.listener,
            Consumer { e: MousePress ->
                if (contextMenuContainer.enabled && e.button == 0) {
                    if (!hoverContextMenu) {
                        sendContextMenu()
                    }
                }
            },
            1
        )
        // Tooltip and menu positions belong to the old window size, so both are hidden before
        // rescaling with the event's resolution.
        Event.bus(WindowResize::class.java).register(
            UIEngine.listener,
            Consumer { e: WindowResize ->
                if (opened) {
                    sendContextMenu()
                    sendToolTip()
                    updateScale(e.resolution)
                }
            },
            1
        )
        Event.bus(ScaleChange::class.java).register(
            UIEngine.listener,
            Consumer<ScaleChange> { if (opened) updateScale() },
            1
        )

        // Mouse Y in LWJGL counts from the bottom, hence the flip with height; both coordinates
        // use integer division by scaleFactor. Example: 1920-wide window, factor 2, so 960 scaled;
        // cursorX 900, tooltip width 100, scaleGui 1.0 gives 900 + 100 + 14 = 1014 > 960, so the
        // box goes left to 900 - 100 - 7 = 793.
        afterRender {
            if (opened) {
                wheel = Mouse.getDWheel()
                val resolution = UIEngine.clientApi.resolution()
                val mouseX = Mouse.getX()
                val mouseY = Mouse.getY()
                val width = Display.getWidth()
                val height = Display.getHeight()

                val cursorX = mouseX / resolution.scaleFactor
                val cursorY = (height - mouseY) / resolution.scaleFactor

                val hoverSizeX = hoverContainer.size.x
                val isOutX = cursorX + hoverSizeX * scaleGui + 14 > width / resolution.scaleFactor

                hoverContainer.offset.x = if (isOutX) cursorX - (hoverSizeX * scaleGui) - 7.0 else cursorX + 7.0
                hoverContainer.offset.y = cursorY - 7.0
            }

        }

        // Each callback catches and prints exceptions so one failing frame, handler or click does
        // not escape into the client's Screen code.
        screen = builder
            .draw { _, _, _, _ ->
                try {
                    transformAndRender()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            .keyTyped { _, key, code ->
                for (handler in keyTypedHandlers) {
                    try {
                        handler(key, code)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            .mouseClick { _, _, _, button ->
                try {
                    // The button index is used as a MouseButton ordinal; an index beyond the enum
                    // throws and is caught below. Presses send ClickEvent(true) and releases
                    // ClickEvent(false), only to the foremost hovered element.
                    getForemostHovered()?.onClick?.invoke(ClickEvent(true, MouseButton.values()[button]))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            .mouseRelease { _, _, _, button ->
                try {
                    getForemostHovered()?.onClick?.invoke(ClickEvent(false, MouseButton.values()[button]))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            .build()
    }

    fun setMaxSizeXHover(maxSizeXHover: Int) {
        this.maxSizeXHover = maxSizeXHover
    }

    // Runs the action inside a temporary animation context and restores the previous one afterwards
    private inline fun animateTarget(target: AbstractElement, easing: Easing, duration: Double, action: () -> Unit) {
        val previous = UIEngine.animationContext
        // Seconds become milliseconds, so 0.13 gives 130; the AnimationPipeline is created after
        // the previous context is restored, with the same duration.
        UIEngine.animationContext = AnimationContext((duration * 1000.0).toLong(), easing)
        try {
            action()
        } finally {
            UIEngine.animationContext = previous
        }
        AnimationPipeline(target, (duration * 1000.0).toLong())
    }

    /**
     * updateScale and displayScreen run only when this screen is not already shown; sendToolTip
     * and sendContextMenu with no arguments hide both overlays before they are added.
     */
    fun open(animation: Boolean = false) {
        opened = true

        if (minecraft.currentScreen() != screen) {
            updateScale()
            minecraft.displayScreen(screen)
        }

        sendToolTip()
        sendContextMenu()
        addChild(hoverContainer)
        addChild(contextMenuContainer)


        // The root starts at half of scaleGui and grows back to scaleGui over 0.13 s with
        // CIRC_OUT; with scaleGui 1.0 that is 0.5 to 1.0.
        if (animation) rootElement?.apply {
            val scale = this@ContextGui.scaleGui / 2.0
            this.scale = V3(scale, scale, 1.0)
            animateTarget(this@ContextGui, Easings.CIRC_OUT, 0.13) {
                this.scale = V3(
                    this@ContextGui.scaleGui,
                    this@ContextGui.scaleGui,
                    1.0
                )
            }
        }


    }

    /**
     * Without animation the screen is hidden at once; with animation the overlays go immediately,
     * the root shrinks to half scale, and the screen is hidden after 0.13 s. With hideWrapped
     * false, only the overlays are removed and the screen stays displayed.
     */
    fun close(hideWrapped: Boolean = true, animation: Boolean = false) {
        fun miniClose() {
            opened = false
            removeChild(hoverContainer)
            removeChild(contextMenuContainer)
        }

        if (!animation) {
            miniClose()
            if (hideWrapped) minecraft.displayScreen(null)
            return
        }

        miniClose()

        if (hideWrapped) {
            if (lockClose) return
            lockClose = true
            rootElement?.apply {
                val scale = this@ContextGui.scaleGui / 2.0
                animateTarget(this@ContextGui, Easings.CIRC_OUT, 0.13) { this.scale = V3(scale, scale, 1.0) }
            }
            UIEngine.schedule(0.13) { lockClose = false; minecraft.displayScreen(null) }
        }


    }

    /**
     * Returns the result of ArrayList.add.
     */
    fun onKeyTyped(action: (Char, Int) -> Unit): Boolean {
        return keyTypedHandlers.add(action)
    }

    /**
     * Clears stored menu entries and rows and hides the menu container.
     */
    private fun sendContextMenu(vararg contextParams: ContextDataMenu) {
        clickContextMenu.clear()
        contextMenuFlex.children.clear()
        contextMenuContainer.enabled = false
    }

    /**
     * Empty text hides the tooltip and stops; otherwise each line is passed through the locale's
     * formatMessage, then the whole text is rewrapped to maxSizeXHover.
     */
    fun sendToolTip(text: String = "") {
        val hide = text.isEmpty()
        hoverContainer.enabled = !hide
        if (hide) return
        val font = UIEngine.clientApi.fontRenderer()
        val linesTranslate = ArrayList<String>()
        for (line in text.split("\n")) {
            val lineFormat = UIEngine.clientApi.languageManager().currentLocale.formatMessage(line)
                .replace("\\\n", "\n")
            linesTranslate.add(lineFormat)
        }
        var msg = linesTranslate.joinToString("\n")
        val newMsg = font.listFormattedStringToWidth(msg, maxSizeXHover)
        msg = newMsg.joinToString("\n")

        var sizeMsg = 0.0


        for (s: String in newMsg) {
            // Width ignores § codes and a ¨ plus the six characters after it, which take no space
            // on screen.
            val sizeLine = font.getStringWidth(s.replace(Regex("§[A-z0-9]"), "").replace(Regex("¨......"), ""))
            if (sizeLine >= sizeMsg) sizeMsg = sizeLine.toDouble()
        }
        val countLine = if (msg.contains("\n")) msg.split("\n").size else 1
        hoverText.content = msg


        hoverContainer.size.x = sizeMsg + 12
        hoverContainer.size.y = hoverText.lineHeight * countLine + 10
    }

    /**
     * Returns at once when rootElement is null, so nothing is scaled until one is set.
     */
    private fun updateScale(resolution: ScaledResolution = UIEngine.clientApi.resolution()) {
        val rootElement = this.rootElement ?: return

        val factor = resolution.scaleFactor // get scaleFactor from window
        val scaleWidth: Double = resolution.scaledWidth_double // get window scaledWidth
        val scaleHeight: Double = resolution.scaledHeight_double // get window scaledHeight

        // half of the real window size (without scale)
        val sizeX = scaleWidth * factor / 2.0
        val sizeY = scaleHeight * factor / 2.0

        // ratio of the sides in percent
        val ratioX = sizeY / sizeX * 100.0
        val ratioY = sizeX / sizeY * 100.0

        // smaller side for each axis
        val sX = if (ratioX <= 100.0) sizeY else sizeX
        val sY = if (ratioY <= 100.0) sizeX else sizeY

        // sX and sY both end up as the smaller half-side, so sHypAvg is that smaller value.
        val sHypAvg = (sX + sY) / 2.0

        val hypAvg = (sizeX + sizeY) / 2.0

        // Example: factor 2 with a 960×540 scaled window gives sizeX 960, sizeY 540, ratioX 56.25,
        // ratioY 177.8, so hypAvg 750 is used: 750 × 0.001 + 0.26775 = 1.01775. Factor 2 leaves it
        // unchanged.
        var scale = (if (ratioX <= 47.257 || ratioY <= 47.257) sHypAvg else hypAvg) * 0.001 + 0.26775

        // Factor 1 doubles, so 0.46775 becomes 0.9355; factor 3 divides by 1.5, so 1.2 becomes
        // 0.8.
        scale = when (factor) {
            1 -> scale * 2.0
            2 -> scale
            else -> scale / (0.5 * factor)
        }

        val elementX = rootElement.size.x + 30
        val elementY = rootElement.size.y + 30
        // get percent from rootElement size
        val percentRootX = sizeX / elementX * 100.0
        val percentRootY = sizeY / elementY * 100.0
        val ratioRootX = percentRootX / 100.0
        val ratioRootY = percentRootY / 100.0

        // Only at factor 1 when the half window is no larger than the root plus 30 on either axis.
        // Example: sizeX 400, root width 470 gives elementX 500 and ratioRootX 0.8, so the divisor
        // is 0.93225 and a scale of 1.0 becomes about 1.0727.
        if ((sizeX <= elementX || sizeY <= elementY) && factor == 1) scale /= 1.73225 - (if (sizeX <= elementX) ratioRootX else ratioRootY)

        // Floors to one decimal, then adds 0.125 unless the result is exactly 1.0; 1.01775 stays
        // 1.0, and 1.27 becomes 1.2, then 1.325.
        scale = Math.floor(scale * 10) / 10.0
        scale = if (scale == 1.0) scale else scale + 0.125

        // The context's size is the half-window pair; the root, tooltip and menu all take the same
        // scale.
        size = V3(sizeX, sizeY)
        rootElement.scale = V3(scale, scale, 1.0)
        hoverContainer.scale = V3(scale, scale, 1.0)
        contextMenuContainer.scale = V3(scale, scale, 1.0)

        scaleGui = scale

    }
}
