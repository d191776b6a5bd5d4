/*
 * Holds per-card state for a card's source, metrics data, error text, frequency and user, all null
 * by default.
 */
package `in`.lansavik.android.base.model.performance.key.metrics

import `in`.lansavik.android.base.model.users.User

data class CardContext(
    var source: String? = null,
    var metricsData: MetricsData? = null,
    var error: String? = null,
    var cardsFrequency: String? = null,
    var user: User? = null
)
