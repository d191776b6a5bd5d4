/*
 * Holds a Float interval in which all empty ranges, including those with a NaN bound, compare
 * equal and share the hash -1.
 */
package util.range

/**
 * Implementation of the [ClosedRange] interface to work with [Float] values.
 */
internal class FloatClosedRange(
    override val start: Float,
    override val endInclusive: Float
) : ComparableClosedRange<Float> {

    fun isEmpty(): Boolean {
        // Written as a negation so that a NaN endpoint makes the range empty; for example, 0f..NaN
        // gives 0f <= NaN as false, so it is empty.
        return !(start <= endInclusive)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is FloatClosedRange) return false

        if (this.isEmpty()) {
            return other.isEmpty()
        }

        return start == other.start && endInclusive == other.endInclusive
    }

    override fun hashCode(): Int {
        if (isEmpty()) return -1

        return 31 * start.hashCode() + endInclusive.hashCode()
    }

    override fun toString(): String = "$start..$endInclusive"
}
