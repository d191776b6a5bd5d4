/*
 * Bundles a metric result, input filters, a next map, progress type settings and notification
 * meta.
 */
package `in`.lansavik.android.base.model.performance.key.metrics

import `in`.lansavik.android.base.inputfields.InputFieldType
import nc.c_2
import notification.NotificationMeta

data class MetricsData(
    @c_2("result") val result: Result? = Result(),
    @c_2("filters") val filters: List<InputFieldType>? = emptyList(),
    @c_2("next") val next: Map<String, Int> = LinkedHashMap(),
    @c_2("progress_type_settings") var progressTypeSettings: List<ProgressTypeSettings> = emptyList(),
    @c_2("notification_meta") var notificationMeta: NotificationMeta? = null
)
