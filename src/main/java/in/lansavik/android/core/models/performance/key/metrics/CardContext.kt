/*
 * Mutable holder attached to each Card for its source, metrics data, error, cards frequency and
 * user, all null by default.
 */
package `in`.lansavik.android.core.models.performance.key.metrics

import `in`.lansavik.android.core.models.users.User

data class CardContext (

    var source: String? = null,

    var metricsData: MetricsData? = null,

    var error: String? = null,

    var cardsFrequency: String? = null,

    var user: User? =  null
)
