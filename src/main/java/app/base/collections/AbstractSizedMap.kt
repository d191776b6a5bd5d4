/*
 * Lets a mutable map subclass supply its size, values, keys and entries through compute methods.
 * Each final property getter calls its compute method anew on every read. Nothing is cached, so
 * each read reflects whatever the subclass returns at that moment.
 */
package app.base.collections

import java.util.AbstractMap

/**
 * A map that can compute its own size.
 */
abstract class AbstractSizedMap<K, V> protected constructor() : AbstractMap<K, V>(), MutableMap<K, V> {
    abstract fun computeSize(): Int
    abstract fun computeValues(): MutableCollection<V>
    abstract fun computeKeys(): MutableSet<K>
    abstract fun computeEntries(): MutableSet<MutableMap.MutableEntry<K, V>>
    final override val size: Int
        get() = computeSize()
    final override val values: MutableCollection<V>
        get() = computeValues()
    final override val keys: MutableSet<K>
        get() {
            return computeKeys()
        }
    final override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
        get() {
            return computeEntries()
        }
}
