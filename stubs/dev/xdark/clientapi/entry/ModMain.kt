// Stand-in of the game client's mod API (not the real client): what the client calls on a mod's main class.
package dev.xdark.clientapi.entry

import dev.xdark.clientapi.ClientApi

interface ModMain {
    fun load(api: ClientApi)
}
