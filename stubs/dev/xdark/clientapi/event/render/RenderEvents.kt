// Stand-in of the game client's mod API (not the real client): render events.
package dev.xdark.clientapi.event.render

/** The GUI scale setting changed. */
class ScaleChange

/** Posted every frame before the current screen is drawn. */
class RenderTickPre
