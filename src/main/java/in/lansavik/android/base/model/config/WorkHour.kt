/*
 * Pairs a day with start and end times, all kept as raw strings.
 */
package `in`.lansavik.android.base.model.config

data class WorkHour(
  val day: String,
  val startTime: String,
  val endTime: String
)
