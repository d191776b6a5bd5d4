/*
 * Holds an optional mapping type, which stays null when not given.
 */
package `in`.lansavik.android.core.models.vo360.mapping

data class FiltersMeta(val mappingType: String? = null)
