/*
 * Holds an optional reference time string, defaulting to empty rather than null.
 */
package `in`.lansavik.android.base.inputfields

data class DateRangeMetaData(
    val referenceTime: String? = ""
)
