// Stand-in of the game client's mod API (not the real client): one event bus per event type.
package dev.xdark.clientapi.event

import java.util.function.Consumer

object Event {
    private val buses = HashMap<Class<*>, EventBus<*>>()

    @Suppress("UNCHECKED_CAST")
    fun <T> bus(type: Class<T>): EventBus<T> = buses.getOrPut(type) { EventBus<T>() } as EventBus<T>
}

class EventBus<T> {
    private val handlers = ArrayList<Pair<Int, Consumer<T>>>()

    fun register(listener: Listener, handler: Consumer<T>, priority: Int) {
        handlers += priority to handler
        handlers.sortBy { it.first }
    }

    fun post(event: T) = handlers.toList().forEach { it.second.accept(event) }
}

/** Owner of a mod's registrations. */
class Listener
