/*
 * Wraps Android's SparseArray so int keys use Kotlin bracket syntax; get returns null for an
 * absent key.
 */
package util.collections

import android.util.SparseArray

class SparseArrayWrapper<E> private constructor(private val array: SparseArray<E>) {
    constructor(capacity: Int = 10) : this(SparseArray<E>(capacity))

    operator fun get(key: Int): E? {
        return array.get(key)
    }

    operator fun set(key: Int, value: E) {
        return array.put(key,value)
    }
}
