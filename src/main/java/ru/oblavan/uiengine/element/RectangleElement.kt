package ru.oblavan.uiengine.element

import dev.xdark.clientapi.resource.ResourceLocation
import ru.oblavan.uiengine.UIEngine

/** A rectangle of its colour, with the texture once one is set. */
open class RectangleElement : AbstractElement() {
    var textureLocation: ResourceLocation? = null

    override fun render() {
        textureLocation?.let { UIEngine.clientApi.renderEngine().bindTexture(it) }
        drawPolygon(7, color, textureLocation != null, 0.0, 0.0, size.x, 0.0, size.x, size.y, 0.0, size.y)
    }
}
