package model

/** Makes its value on the first read and keeps it. */
open class Lazy<T>(open val initializer: () -> T) : kotlin.Lazy<T> {
    private var made = false
    private var madeValue: T? = null

    @Suppress("UNCHECKED_CAST")
    override val value: T
        get() {
            if (!made) {
                madeValue = initializer()
                made = true
            }
            return madeValue as T
        }

    override fun isInitialized() = made
}
