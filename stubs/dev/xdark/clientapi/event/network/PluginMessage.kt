// Stand-in of the game client's mod API (not the real client): a message from the server.
package dev.xdark.clientapi.event.network

import io.netty.buffer.ByteBuf

class PluginMessage(val channel: String, val data: ByteBuf)
