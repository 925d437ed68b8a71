// Stand-in of the game client's mod API (not the real client): the window took a new size.
package dev.xdark.clientapi.event.window

import dev.xdark.clientapi.render.ScaledResolution

class WindowResize(val resolution: ScaledResolution)
