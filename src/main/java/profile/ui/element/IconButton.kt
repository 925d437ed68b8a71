/*
 * Builds a 24 by 24 blue carved button for a ProfileGui, with a texture icon centered on it. While
 * the profile is open, hovering shows a tooltip and animates the colors. A left click either opens
 * a link, or closes the profile and sends this button's uuid to the server.
 */
package profile.ui.element

import java.util.UUID
import me.func.protocol.profile.IconButtonData
import profile.ui.ProfileGui
import ru.oblavan.uiengine.UIEngine
import ru.oblavan.uiengine.element.CarvedRectangle
import ru.oblavan.uiengine.element.RectangleElement
import ru.oblavan.uiengine.eventloop.animate
import ru.oblavan.uiengine.utility.CENTER
import ru.oblavan.uiengine.utility.ColorButton
import ru.oblavan.uiengine.utility.Easings
import ru.oblavan.uiengine.utility.V3
import ru.oblavan.uiengine.utility.WHITE
import standard.util.load
import unnamed.writeUuid

class IconButton(uuid: UUID, iconButtonData: IconButtonData, profile: ProfileGui) : CarvedRectangle() {

    init {

        carveSize = 2.0
        outLineSize = 1.0
        size = V3(24.0, 24.0)

        val colorButton = ColorButton.BLUE
        val colorMain = colorButton.color
        val outlineColorMain = colorButton.outLineColor
        val colorHover = colorButton.colorHover
        val outlineColorHover = colorButton.outLineColorHover
        val title = iconButtonData.title
        val description = iconButtonData.description
        val texture = iconButtonData.textures

        color = colorMain
        outLineColor = outlineColorMain

        +RectangleElement().apply {
            // With the outer size of 24 and the icon centered, a 16 icon leaves (24 - 16) / 2 = 4
            // units on each side.
            size = V3(16.0, 16.0)
            origin = CENTER
            align = CENTER

            // The color and texture are set only once the load completes, so the icon shows
            // nothing before then.
            load(texture).thenAccept {
                color = WHITE
                textureLocation = it
            }

        }

        onHover {
            if (profile.opened) {
                if(hovered) {
                    // The description goes on its own line only when it is non-empty: title A with
                    // an empty description gives just A.
                    profile.sendToolTip(title + if (description.isEmpty()) "" else "\n$description")
                } else profile.sendToolTip()
                // The colors move toward the hover pair or the idle pair depending on hovered,
                // over 0.13 with a circular ease-out.
                animate(0.13, Easings.CIRC_OUT) {
                    color = if(hovered) colorHover else colorMain
                    outLineColor = if(hovered) outlineColorHover else outlineColorMain
                }
            }
        }

        onLeftClick {

            // Social links open in the browser, every other icon is reported to the server
            when (title) {
                "Группа VK" -> UIEngine.clientApi.minecraft().openUrl("https://vk.com/example_community")
                "Группа Telegram" -> UIEngine.clientApi.minecraft().openUrl("https://t.me/example_community")
                else -> {
                    profile.close(true, false)
                    UIEngine.sendPacket("profile:icon:click") {
                        writeUuid(uuid)
                    }
                }
            }
        }
    }

}
