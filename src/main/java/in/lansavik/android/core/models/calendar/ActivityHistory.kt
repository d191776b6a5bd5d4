/*
 * One recorded event with its metadata map; every field may be null.
 */
package `in`.lansavik.android.core.models.calendar

data class ActivityHistory(val eventId: String?, val eventType: String?, val eventSource: String?,
                           val meta: Map<String, ActivityHistoryMetaResponse>?)
