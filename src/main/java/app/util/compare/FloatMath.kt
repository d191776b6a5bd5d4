/*
 * Variadic float max and min that fold from the first argument, returning it unchanged when no
 * others are given.
 */
package app.util.compare

open class FloatMath : ComparableUtils() {
    companion object {
        @JvmStatic
        fun max(a: Float, vararg other: Float): Float = other.fold(a, Math::max)

        @JvmStatic
        fun min(a: Float, vararg other: Float): Float = other.fold(a, Math::min)
    }
}
