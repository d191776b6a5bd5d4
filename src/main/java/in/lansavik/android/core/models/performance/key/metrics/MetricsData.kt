/*
 * Carries a metrics reply body: a Result, the filter input fields, a next map from string keys to
 * ints, the progress type settings and notification metadata. Every parameter has a default, so
 * Kotlin gives the class a no-arg constructor. When Gson finds a key missing, the field keeps its
 * empty list or map instead of null.
 */
package `in`.lansavik.android.core.models.performance.key.metrics

import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.performance.insightsActions.NotificationMeta
import com.google.gson.annotations.SerializedName

data class MetricsData(
    @SerializedName("result") val result: Result? = Result(),

    @SerializedName("filters") val filters: List<InputFieldType>? = emptyList(),

    @SerializedName("next") val next: Map<String, Int> = mutableMapOf(),

    @SerializedName("progress_type_settings") var progressTypeSettings: List<ProgressTypeSettings> = emptyList(),

    @SerializedName("notification_meta")
    var notificationMeta: NotificationMeta? = null


)
