package ru.oblavan.clientapi

import io.netty.buffer.ByteBuf

// A string as the server writes it: its byte length as a VarInt, then UTF-8.
fun ByteBuf.readUtf8(): String {
    var length = 0
    var shift = 0
    do {
        val byte = readByte().toInt()
        length = length or ((byte and 0x7F) shl shift)
        shift += 7
    } while (byte and 0x80 != 0)
    return readCharSequence(length, Charsets.UTF_8).toString()
}
