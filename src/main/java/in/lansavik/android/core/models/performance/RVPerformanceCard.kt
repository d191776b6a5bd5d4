/*
 * Pairs a card id and title with a mutable, untyped response.
 */
package `in`.lansavik.android.core.models.performance

data class RVPerformanceCard(
    val id: Int,
    val title: String = "",
    var response: Any? = null
)
