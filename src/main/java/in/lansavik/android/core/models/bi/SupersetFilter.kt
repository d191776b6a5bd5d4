/*
 * Describes one report filter as nullable strings plus a value list that defaults to empty.
 */
package `in`.lansavik.android.core.models.bi

data class SupersetFilter(val id: String? = null,
                          val column: String? = null,
                          val operator: String? = null,
                          val value: List<String> = emptyList())
