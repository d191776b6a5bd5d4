/*
 * A collectable flow that also exposes its current value to readers.
 */
package app.flow

interface StateFlow<out T> : CollectableFlow<T> {
    val value: T
}
