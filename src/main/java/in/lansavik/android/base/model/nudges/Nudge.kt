/*
 * Gson model of one nudge, holding its identifiers, validity and event dates, seen flag and type.
 * It also carries a NudgeBody, a list of ActionButtons CTAs and a free-form instrumentation map,
 * each read from the JSON key named in its annotation.
 */
package `in`.lansavik.android.base.model.nudges

import `in`.lansavik.android.base.model.notification.ActionButtons
import `in`.lansavik.android.core.models.network.BaseResponse
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

data class Nudge(@Expose @SerializedName("nudgeId") val nudgeId: String?, @Expose @SerializedName("key") val key: String?,
                 @Expose @SerializedName("validTill") val validTill: Date?, @Expose @SerializedName("aggregationKey") val aggregationKey: String?,
                 @Expose @SerializedName("date") val date: Date?, @Expose @SerializedName("seen") val isSeen: Boolean,
                 @Expose @SerializedName("type") val type: String?, var classification: String?,
                 @Expose @SerializedName("body") val body: NudgeBody?, @Expose @SerializedName("ctas") var ctas: List<ActionButtons?>?,
                 @Expose @SerializedName("instrumentationAttribute") val instrumentationAttribute: Map<String?, Any?>?) : BaseResponse()
