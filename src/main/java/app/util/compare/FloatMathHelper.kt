package app.util.compare

/**
 * Adds no members; it only extends FloatMath, which in turn extends ComparableUtils.
 */
open class FloatMathHelper : FloatMath()
