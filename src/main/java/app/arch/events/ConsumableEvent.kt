/*
 * Wraps a value that can be taken once; later reads return null.
 */
package app.arch.events

open class ConsumableEvent<out T>(private val content: T) {
    private var consumed = false

    fun getContentIfNotHandled(): T? = if (consumed) {
        null
    } else {
        consumed = true
        content
    }
}
