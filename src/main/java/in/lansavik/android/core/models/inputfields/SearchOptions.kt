/*
 * Pairs a nullable search URL with a nullable input field search attribute, and neither can change
 * after construction.
 */
package `in`.lansavik.android.core.models.inputfields

data class SearchOptions(val url: String?,
                         val inputFieldSearchAttribute : String?)
