package ru.oblavan.uiengine.eventloop

import ru.oblavan.uiengine.UIEngine
import ru.oblavan.uiengine.element.AbstractElement
import ru.oblavan.uiengine.utility.Easing
import kotlin.reflect.KProperty

/** While set in UIEngine, every change of a V3 or Color component is animated with it. */
class AnimationContext(val durationMs: Long, val easing: Easing)

/** A step of animation on the target that ends durationMs after its start. */
class AnimationPipeline(val target: AbstractElement, durationMs: Long, start: Long = System.currentTimeMillis()) {
    val end = start + durationMs
}

/** Changes made by the action move to their new values over the time, with the easing. */
fun AbstractElement.animate(seconds: Double, easing: Easing, action: () -> Unit): AnimationPipeline {
    val durationMs = (seconds * 1000.0).toLong()
    val previous = UIEngine.animationContext
    UIEngine.animationContext = AnimationContext(durationMs, easing)
    try {
        action()
    } finally {
        UIEngine.animationContext = previous
    }
    return AnimationPipeline(this, durationMs)
}

/** Runs the action as an animation when the step before it ends. */
fun AnimationPipeline.thenAnimate(seconds: Double, easing: Easing, action: () -> Unit): AnimationPipeline {
    UIEngine.schedule((end - System.currentTimeMillis()) / 1000.0) { target.animate(seconds, easing, action) }
    return AnimationPipeline(target, (seconds * 1000.0).toLong(), end)
}

/**
 * A component of a V3 or Color. Set inside an animation context, it moves from its current value to the new one;
 * set outside, it takes the value at once and its running animation stops.
 */
class Animated<T : Number>(private var current: Double, private val convert: (Double) -> T) {
    private var from = 0.0
    private var to = 0.0
    private var start = 0L
    private var context: AnimationContext? = null

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = convert(current)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        context = UIEngine.animationContext
        if (context == null) {
            running -= this
            current = value.toDouble()
            return
        }
        from = current
        to = value.toDouble()
        start = System.currentTimeMillis()
        running += this
    }

    /** Moves the value to where the animation is at that time; true once it has ended. */
    private fun step(now: Long): Boolean {
        val context = context ?: return true
        val progress = if (context.durationMs <= 0) 1.0 else minOf(1.0, (now - start).toDouble() / context.durationMs)
        current = if (progress >= 1.0) to else from + (to - from) * context.easing.ease(progress)
        return progress >= 1.0
    }

    companion object {
        private val running = LinkedHashSet<Animated<*>>()

        fun update(now: Long) {
            running.removeIf { it.step(now) }
        }
    }
}
