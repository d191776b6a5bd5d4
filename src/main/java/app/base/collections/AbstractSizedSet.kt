package app.base.collections

import java.util.AbstractSet

/**
 * A set that can compute its own size.
 */
abstract class AbstractSizedSet<E> protected constructor() : AbstractSet<E>(), MutableSet<E> {
    abstract fun computeSize(): Int
    /**
     * Final; each read calls computeSize again.
     */
    final override val size: Int
        get() = computeSize()
}
