/*
 * One day's working window; times are kept as plain strings.
 */
package `in`.lansavik.android.core.models.config

data class WorkHour(val day: String, val startTime: String, val endTime: String)
