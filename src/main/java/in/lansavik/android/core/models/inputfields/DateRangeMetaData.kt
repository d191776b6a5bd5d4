/*
 * Holds an optional reference time as text, defaulting to an empty string.
 */
package `in`.lansavik.android.core.models.inputfields

data class DateRangeMetaData(
    val referenceTime: String? = "",
)
