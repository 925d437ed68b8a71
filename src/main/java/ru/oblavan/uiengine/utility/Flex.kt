/*
 * Lays out children before each transform: each child's offset along the axis is the sizes before
 * it plus flexSpacing, and the Flex takes the total length and the largest cross size.
 */
package ru.oblavan.uiengine.utility

import ru.oblavan.uiengine.element.AbstractElement

/** Lays its children out one after another; without autoUpdate, only when their number changes. */
class Flex : AbstractElement() {
    var autoUpdate = true
    var flexSpacing = 0.0
    var flexDirection = FlexDirection.RIGHT
    private var laidOut = -1

    init {
        beforeTransform {
            if (autoUpdate || laidOut != children.size) {
                laidOut = children.size
                val right = flexDirection == FlexDirection.RIGHT
                var along = 0.0
                var across = 0.0
                // Children's beforeTransform runs after this, so a child that resizes itself there
                // is placed by its last frame's size.
                for (child in children) {
                    if (right) child.offset.x = along else child.offset.y = along
                    along += (if (right) child.size.x else child.size.y) + flexSpacing
                    across = maxOf(across, if (right) child.size.y else child.size.x)
                }
                val length = maxOf(0.0, along - flexSpacing)
                size = if (right) V3(length, across) else V3(across, length)
            }
        }
    }
}
