package `in`.lansavik.android.core.models.performance.insights

import `in`.lansavik.android.core.models.performance.insightsActions.NotificationMeta
import com.google.gson.annotations.SerializedName as c_2

/**
 * Entity holds Insights and Insight holds Entities, so the data can nest. insightsMeta defaults to
 * an empty InsightsMeta rather than null.
 */
data class Insight(
    @c_2("type") val type: String? = null,
    @c_2("code") val code: String? = null,
    @c_2("name") val name: String? = null,
    @c_2("insights_meta") val insightsMeta: InsightsMeta? = InsightsMeta(),
    @c_2("entities") val entities: List<Entity> = emptyList(),
    @c_2("notification_meta") val notificationMeta: NotificationMeta? = null
)
