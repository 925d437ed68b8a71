// Stand-in of the game client's mod API (not the real client): a mouse button pressed.
package dev.xdark.clientapi.event.input

class MousePress(val button: Int)
