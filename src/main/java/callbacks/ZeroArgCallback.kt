package callbacks

/**
 * A callback that takes no argument and returns a value.
 */
fun interface ZeroArgCallback<V> {
    operator fun invoke(): V
}
