package profile.ui

import ru.oblavan.uiengine.element.ContextGui
import ru.oblavan.uiengine.utility.CENTER
import ru.oblavan.uiengine.utility.Flex

/** The profile screen: a centred row of icon buttons. */
class ProfileGui : ContextGui() {
    val buttons = Flex().apply {
        origin = CENTER
        align = CENTER
        flexSpacing = 4.0
    }

    init {
        rootElement = +buttons
    }
}
