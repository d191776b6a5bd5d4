/*
 * Start and end as Long values from JSON, each 0 when its key is missing.
 */
package `in`.lansavik.android.core.models.performance.key.metrics

import com.google.gson.annotations.SerializedName

data class DateRange (

  @SerializedName("start")
  val start : Long = 0,
  @SerializedName("end")
  val end : Long = 0

)
