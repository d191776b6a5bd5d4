/*
 * Describes one insight with its meta, nested entities and notification meta; since Entity also
 * lists Insight, the two can nest to any depth.
 */
package `in`.lansavik.android.base.model.performance.insights

import nc.c_2
import sh.NotificationMeta

data class Insight(
    @c_2("type")
    val type: String? = null,

    @c_2("code")
    val code: String? = null,

    @c_2("name")
    val name: String? = null,

    @c_2("insights_meta")
    val insightsMeta: InsightsMeta? = InsightsMeta(),

    @c_2("entities")
    val entities: List<Entity> = emptyList(),

    @c_2("notification_meta")
    val notificationMeta: NotificationMeta? = null
)
