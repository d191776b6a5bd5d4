package util.range

/**
 * A range of values.
 *
 * Range is a closed interval that defines a range of values from [start] value to [endInclusive] value in a
 * particular order defined by natural order of the value's type [T].
 * Both endpoints are included in the range.
 *
 * This interface doesn't provide any way to iterate over the values in the range,
 * but a subinterface may provide this ability.
 */
public interface ClosedRange<T : Comparable<T>?> {
    /**
     * The minimum value in the range.
     */
    val start: T

    /**
     * The maximum value in the range.
     */
    val endInclusive: T
}
