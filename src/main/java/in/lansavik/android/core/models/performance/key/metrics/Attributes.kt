/*
 * Gson-mapped label entry with optional icon code, label and value, each null when its key is
 * absent.
 */
package `in`.lansavik.android.core.models.performance.key.metrics

import com.google.gson.annotations.SerializedName

data class Attributes (


  @SerializedName("icon_code")
  val iconCode : String? = null,
  @SerializedName("label")
  val label : String? = null,
  @SerializedName("value")
  val value : String? = null

)
