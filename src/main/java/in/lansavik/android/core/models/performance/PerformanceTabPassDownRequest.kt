/*
 * Carries a card-filter flag and string filters, in a map that keeps insertion order.
 */
package `in`.lansavik.android.core.models.performance

data class PerformanceTabPassDownRequest(
    var filterCards: Boolean = false,
    var filters: Map<String, String> = LinkedHashMap()
)
