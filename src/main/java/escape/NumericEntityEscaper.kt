package escape

import kotlin.ranges.IntRange

/**
 * Converts characters into XML-style numeric entities (`&#N;`) depending on whether they fall
 * within [range].
 */
class NumericEntityEscaper
/**
 * @param range  the range of chars to test against
 * @param negate if true, characters inside the range are escaped; if false, characters outside it
 */
private constructor(private val range: IntRange, private val negate: Boolean) : CharEscaper() {
    override fun matches(codePoint: Int, stringBuilder: StringBuilder): Boolean {
        // Writes nothing unless negate equals range.B(codePoint). With negate true, only code
        // points for which B returns true are escaped.
        if (negate != range.contains(codePoint)) {
            return false
        }
        stringBuilder.append("&#")
        // Decimal form, so 233 is written as "&#233;".
        stringBuilder.append(codePoint.toString(10))
        stringBuilder.append(';')
        return true
    }

    companion object RangeFactory {
        /** Creates an escaper for the characters within the range from [start] to [end]. */
        fun forRange(start: Int, end: Int): NumericEntityEscaper {
            // Passes negate as true.
            return NumericEntityEscaper(IntRange(start, end), true)
        }
    }
}
