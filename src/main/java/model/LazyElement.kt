/*
 * Wraps a deferred builder of an AbstractElement subtype as a Lazy.
 */
package model

import ru.oblavan.uiengine.element.AbstractElement

class LazyElement<T: AbstractElement>(override val initializer: () -> T) : Lazy<T>(initializer)
