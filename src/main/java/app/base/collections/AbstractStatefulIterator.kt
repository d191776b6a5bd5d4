/*
 * Base iterator whose subclass yields elements one at a time from computeNext, which should call
 * setNext with a value or call markDone. hasNext and next share one state flag, so each element is
 * computed once and handed out once.
 */
package app.base.collections

import java.util.NoSuchElementException

abstract class AbstractStatefulIterator<T>: Iterator<T> {
    // 0: not computed, 1: next value ready, 2: done, 3: failed
    private var state: Int = 0
    private var nextValue: T? = null

    protected abstract fun computeNext()

    private fun tryComputeNext(): Boolean {
        // The state is set to failed first, so a computeNext that neither sets a value nor marks
        // done leaves the iterator failed, and any later hasNext call throws.
        state = 3;
        computeNext();
        return state == 1;
    }

    protected fun markDone() {
        state = 2;
    }

    protected fun setNext(value: T) {
        nextValue = value;
        state = 1;
    }

    override fun hasNext(): Boolean {
        return when (state) {
            0 -> {
                tryComputeNext()
            }
            1 -> {
                true
            }
            2 -> {
                false
            }
            else -> {
                throw IllegalArgumentException("hasNext called when the iterator is in the FAILED state.")
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun next(): T {
        if (state == 1) {
            state = 0
            return  nextValue as T
        }
        if (state == 2 || !tryComputeNext()) {
            throw NoSuchElementException()
        }
        state = 0;
        return nextValue as T
    }
}
