/*
 * Pairs each TrackingEnumConstant with a fixed tracking value, either a label string or a number,
 * so callers can look a value up by its constant.
 */
package `in`.lansavik.android.base.mediator.tracking

import `in`.lansavik.android.mediator.tracking.TrackingEnumConstant

data class TrackingEnumConstantMap(val enumConstant: TrackingEnumConstant, val value: Any) {
    companion object {
        fun buildEntries(): List<TrackingEnumConstantMap> = arrayListOf<TrackingEnumConstantMap>().apply {
            TrackingEnumConstant.values().forEach { constant ->
                when (constant) {
                    TrackingEnumConstant.category_id_offline -> "Offline"
                    TrackingEnumConstant.name_offline_writes -> "Offline Writes"
                    // This branch yields an Int while the others yield strings, which is why value
                    // is typed Any.
                    TrackingEnumConstant.custom_metric_offline_writes -> 7
                }.also { value ->
                    add(
                        TrackingEnumConstantMap(
                            constant, value
                        )
                    )
                }
            }
        }
    }
}
