/*
 * Writes and reads a UUID as two big-endian longs, most significant first.
 */
package unnamed

import io.netty.buffer.ByteBuf
import java.util.UUID

fun ByteBuf.writeUuid(uuid: UUID): ByteBuf = writeLong(uuid.mostSignificantBits).writeLong(uuid.leastSignificantBits)

fun ByteBuf.readUuid() = UUID(readLong(), readLong())
