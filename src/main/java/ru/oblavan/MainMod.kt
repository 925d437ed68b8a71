package ru.oblavan

import dev.xdark.clientapi.ClientApi
import me.func.protocol.profile.IconButtonData
import profile.ui.ProfileGui
import profile.ui.element.IconButton
import ru.oblavan.clientapi.KotlinMod
import ru.oblavan.clientapi.readUtf8
import ru.oblavan.uiengine.UIEngine
import standard.ui.LevelBar
import unnamed.readUuid

/** The mod's main class: the HUD level bar, and the profile screen the server opens. */
class MainMod : KotlinMod() {

    override fun load(api: ClientApi) {
        super.load(api)
        UIEngine.initialize(this)
        UIEngine.overlayContext + LevelBar()

        // Payload: the number of buttons, then each button's UUID, title, description and texture address
        registerChannel("profile:open") {
            val profile = ProfileGui()
            repeat(readInt()) {
                profile.buttons + IconButton(readUuid(), IconButtonData(readUtf8(), readUtf8(), readUtf8()), profile)
            }
            profile.open()
        }
    }
}
