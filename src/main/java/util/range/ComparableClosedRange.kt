package util.range

/**
 * A closed range of values of type [T] that can be compared.
 *
 * Range is a closed interval that defines a range of values from [start] value to [endInclusive] value in a
 * particular order defined by [Comparable] interface of [T].
 * Both endpoints are included in the range.
 */
public interface ComparableClosedRange<T : Comparable<T>?> : ClosedRange<T>
