/*
 * Ties the UI to the client's render loop. initialize must run first: it keeps the mod's listener
 * and registers one RenderTickPre handler. Each frame that handler steps running animations, runs
 * due scheduled actions, resizes overlayContext to the scaled screen and draws it. schedule feeds
 * it through a list guarded by its own lock, so actions may be added from any thread and run on
 * the render tick.
 */
package ru.oblavan.uiengine

import dev.xdark.clientapi.ClientApi
import dev.xdark.clientapi.event.Event
import dev.xdark.clientapi.event.Listener
import dev.xdark.clientapi.event.render.RenderTickPre
import io.netty.buffer.ByteBuf
import io.netty.buffer.Unpooled
import ru.oblavan.clientapi.JavaMod
import ru.oblavan.uiengine.element.Context2D
import ru.oblavan.uiengine.eventloop.AnimationContext
import ru.oblavan.uiengine.eventloop.Animated
import ru.oblavan.uiengine.utility.MouseButton
import ru.oblavan.uiengine.utility.V3
import java.util.function.Consumer

class ClickEvent(val down: Boolean, val button: MouseButton)

object UIEngine {
    val clientApi: ClientApi get() = JavaMod.clientApi
    lateinit var listener: Listener
    /** Set while an animate block runs. */
    var animationContext: AnimationContext? = null
    /** The HUD, sized to the scaled screen. */
    val overlayContext = Context2D(V3())
    private val scheduled = ArrayList<Pair<Long, () -> Unit>>()

    fun initialize(mod: JavaMod) {
        listener = mod.listener
        Event.bus(RenderTickPre::class.java).register(listener, Consumer {
            val now = System.currentTimeMillis()
            Animated.update(now)
            // Due entries are removed under the lock and run after it; an action scheduled by one
            // of them waits for a later frame.
            val due = synchronized(scheduled) { scheduled.filter { it.first <= now }.also { scheduled -= it.toSet() } }
            due.forEach { it.second() }
            val resolution = clientApi.resolution()
            overlayContext.size = V3(resolution.scaledWidth_double, resolution.scaledHeight_double)
            overlayContext.transformAndRender()
        }, 1)
    }

    /** Runs the action on the render thread, on the first frame the time has passed. */
    fun schedule(seconds: Double, action: () -> Unit) {
        // Example: 0.25 seconds is due 250 ms from now; 0 runs on the next frame.
        synchronized(scheduled) { scheduled += System.currentTimeMillis() + (seconds * 1000.0).toLong() to action }
    }

    fun sendPacket(channel: String, writer: ByteBuf.() -> Unit) =
        clientApi.clientConnection().sendPayload(channel, Unpooled.buffer().apply(writer))
}
