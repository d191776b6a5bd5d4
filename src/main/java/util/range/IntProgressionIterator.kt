/*
 * Walks from first toward last by step and stops exactly at last; if step points away from last,
 * it yields nothing.
 */
package util.range

import kotlin.collections.IntIterator
import java.util.NoSuchElementException

internal class IntProgressionIterator(first: Int, last: Int, private val step: Int) : IntIterator() {
    private val finalElement = last
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    private var next = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextInt(): Int {
        val value = next
        // Reaching finalElement clears hasNext, and any further call throws; for example, 0, 4, 2
        // yields 0, 2, 4.
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        }
        else {
            next += step
        }
        return value
    }
}
