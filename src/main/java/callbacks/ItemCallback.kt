package callbacks

/**
 * A callback that takes one item and returns a value.
 */
fun interface ItemCallback<T, V> {
    operator fun invoke(item: T): V
}
