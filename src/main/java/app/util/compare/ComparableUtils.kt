/*
 * Static helpers for ordering comparables: a shared natural-order comparator and a null-tolerant
 * comparison.
 */
package app.util.compare

import java.util.Comparator

open class ComparableUtils {
    companion object {
        @JvmStatic
        fun <T : Comparable<T>> naturalOrder(): Comparator<T> = NaturalOrderComparator as Comparator<T>

        // null sorts before any non-null value
        @JvmStatic
        fun <T : Comparable<*>> compareNullable(a: T?, b: T?): Int = when {
            // Identical references, including two nulls, compare equal before any null check.
            a === b -> 0
            a == null -> -1
            b == null -> 1
            else -> (a as Comparable<Any>).compareTo(b)
        }
    }
}
