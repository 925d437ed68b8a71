// Stand-in of the protocol library's profile icon button data, which no registry serves.
package me.func.protocol.profile

class IconButtonData(val title: String, val description: String, val textures: String)
