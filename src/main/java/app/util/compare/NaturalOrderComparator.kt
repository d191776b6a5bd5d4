/*
 * Singleton comparator using compareTo; reversed returns the reverse singleton instead of a new
 * object.
 */
package app.util.compare

import java.util.Comparator

object NaturalOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = a.compareTo(b)

    override fun reversed(): Comparator<Comparable<Any>> = ReverseNaturalOrderComparator
}
