/*
 * Models the three kinds of card the recruitment dashboard builds, each data class passing a title
 * up to the sealed base.
 */
package `in`.lansavik.android.base.recruitment.dashboard.viewmodel

import `in`.lansavik.android.core.models.hello.Page
import `in`.lansavik.android.core.models.performance.RVPerformanceCard
import `in`.lansavik.android.core.models.recruitment.config.Charts
import `in`.lansavik.android.core.models.recruitment.config.FilterChip
import `in`.lansavik.android.core.models.recruitment.config.KeyMetrics

sealed class DashboardCard(private val cardTitle: String?) {

    data class FunnelCardType(
        val title: String?,
        val funnelConfig: Page?,
        val charts: List<Charts>?
    ) :
        DashboardCard(title)

    /**
     * Chip filters have no heading, so this card passes an empty title to the base.
     */
    data class ChipsFiltersCard(val categoryFilters: List<FilterChip>) :
        DashboardCard("")

    data class RecruitmentKeyMetricsCard(
        val title: String,
        val rvPerformanceCard: RVPerformanceCard,
        val metrics: KeyMetrics?
    ) : DashboardCard(title)
}
