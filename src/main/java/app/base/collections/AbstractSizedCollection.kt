package app.base.collections

import java.util.AbstractCollection

/**
 * A collection that can compute its own size.
 */
abstract class AbstractSizedCollection<E> protected constructor() : AbstractCollection<E>(), MutableCollection<E> {
    abstract fun computeSize(): Int

    /**
     * Final and recomputed through computeSize on every read; nothing is cached.
     */
    final override val size: Int
        get() = computeSize()
}
