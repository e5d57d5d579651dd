/*
 * Wraps a value so contentIfNotHandled returns it once and null afterwards, while peekContent
 * always returns it.
 */
package app.garvarex

open class Event<T>(private val content: T) {
    private var handled = false

    val contentIfNotHandled: T?
        get() = if (handled) {
            null
        } else {
            handled = true
            content
        }

    val isHandled: Boolean
        get() = handled

    fun peekContent(): T {
        return content
    }
}
