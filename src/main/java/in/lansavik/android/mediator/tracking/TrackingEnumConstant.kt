/*
 * Declares three lower-case tracking constants with no fields or behavior.
 */
package `in`.lansavik.android.mediator.tracking

enum class TrackingEnumConstant {
    category_id_offline,
    name_offline_writes,
    custom_metric_offline_writes
}
