/*
 * Declares two fixed constants, HOME and VO_DETAILS, with no behavior.
 */
package `in`.lansavik.android.features.spg.util

enum class SpgLocations {
    HOME,
    VO_DETAILS
}
