/*
 * Report variant carrying a category, filters and uuid; filters default to an empty list.
 */
package `in`.lansavik.android.core.models.bi

data class SupersetReport(val category: String? = null,
                          val supersetFilters: List<SupersetFilter>? = emptyList(),
                          val uuid: String? = null) : Report()
