package util.range

/**
 * A closed range of values of type `Int`.
 *
 * The range is a progression with a step of `+1`. Its endpoints [start] and [endInclusive]
 * represent the smallest and largest values in the range, respectively.
 * The range is empty if [start] is greater than [endInclusive].
 */
public class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1), ClosedRange<Int> {

    override val start: Int get() = first
    override val endInclusive: Int get() = last

    /**
     * Checks if the range contains the specified [value].
     *
     * This method allows to use the `in` operator with ranges:
     *
     *     if (x in 0..100) {
     *         // ...
     *     }
     */
    public operator fun contains(value: Int): Boolean = start <= value && value <= endInclusive

    public override fun isEmpty(): Boolean = start > endInclusive

    /**
     * Any two empty ranges are equal, e.g. 5..3 equals EMPTY; hashCode gives every empty range -1
     * to match.
     */
    public override fun equals(other: Any?): Boolean =
        other is IntRange && (isEmpty() && other.isEmpty() ||
                start == other.start && endInclusive == other.endInclusive)

    /**
     * 31 * start + endInclusive can overflow and wraps in Int arithmetic; e.g. 0..10 hashes to 10.
     */
    public override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * start + endInclusive)

    public override fun toString(): String = "$start..$endInclusive"

    companion object {
        /**
         * An empty range of values of type Int.
         */
        public val EMPTY: IntRange = IntRange(1, 0)
    }
}
