// Stand-in of the game client's mod API (not the real client): the name of a resource such as a texture.
package dev.xdark.clientapi.resource

data class ResourceLocation(val domain: String, val path: String) {
    override fun toString() = "$domain:$path"
}
