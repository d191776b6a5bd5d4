/*
 * Singleton comparator that swaps the arguments to compareTo; reversed returns the natural-order
 * singleton.
 */
package app.util.compare

import java.util.Comparator

object ReverseNaturalOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)

    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrderComparator
}
