package app.base.collections

import java.util.AbstractList

/**
 * A list that can compute its own size.
 */
abstract class AbstractSizedList<E> protected constructor() : AbstractList<E>(), MutableList<E> {
    abstract fun computeSize(): Int
    /**
     * Final; each read calls computeSize again, with no caching.
     */
    final override val size: Int
        get() = computeSize()
    /**
     * Subclasses must provide removal rather than inherit the default.
     */
    abstract override fun removeAt(index: Int): E
}
