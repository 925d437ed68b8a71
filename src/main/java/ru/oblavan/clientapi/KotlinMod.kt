/*
 * Base mod that records itself in KotlinModHolder when constructed and lets subclasses attach a
 * handler to one plugin-message channel.
 */
package ru.oblavan.clientapi

import dev.xdark.clientapi.event.Event
import dev.xdark.clientapi.event.network.PluginMessage
import io.netty.buffer.ByteBuf
import java.util.function.Consumer

abstract class KotlinMod: JavaMod() {

    init {
        KotlinModHolder.mod = this
    }

    fun registerChannel(channel: String, priority: Int = 1, handler: ByteBuf.() -> Unit) {
        Event.bus(PluginMessage::class.java).register(listener, Consumer<PluginMessage> {
            // Every call adds another listener, and messages on other channels are skipped.
            if (it.channel == channel) it.data.handler()
        }, priority)
    }

}
