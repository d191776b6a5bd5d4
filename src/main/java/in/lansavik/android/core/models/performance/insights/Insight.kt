/*
 * Gson-mapped insight that links back to Entity through its entities list and carries timing in
 * InsightsMeta plus optional notification details.
 */
package `in`.lansavik.android.core.models.performance.insights

import `in`.lansavik.android.core.models.performance.insightsActions.NotificationMeta
import com.google.gson.annotations.SerializedName

data class Insight(
    @SerializedName("type") val type: String? = null,
    @SerializedName("code") val code: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("insights_meta") val insightsMeta: InsightsMeta? = InsightsMeta(),
    @SerializedName("entities") val entities: List<Entity> = emptyList(),
    @SerializedName("notification_meta") val notificationMeta: NotificationMeta? = null
)
