// Stand-in of the game client (not the real one): the screen shown and the browser, printed as they happen.
package dev.xdark.clientapi.game

import dev.xdark.clientapi.ClientApi
import dev.xdark.clientapi.gui.Screen

class Minecraft(private val api: ClientApi) {
    private var screen: Screen? = null

    fun currentScreen() = screen

    fun displayScreen(screen: Screen?) {
        this.screen = screen
        api.report(if (screen == null) "screen closed" else "screen shown")
    }

    fun openUrl(url: String) = api.report("url opened $url")
}
