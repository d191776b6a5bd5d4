/*
 * Declares a single refresh() hook, which the list adapter passes to the discard confirmation.
 */
package syrotia

interface SyroTiaCallback<T> {
    fun refresh ()
}
