/*
 * Models one nudge as Gson reads it, with each annotated property bound to the key in its
 * SerializedName, so isSeen comes from seen. The nested body holds the display content, and the
 * ctas list holds its action buttons.
 */
package `in`.lansavik.android.core.models.nudges

import `in`.lansavik.android.core.models.network.BaseResponse
import `in`.lansavik.android.core.models.notification.ActionButtons

import java.util.Date

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Nudge(
    @SerializedName("nudgeId") @Expose val nudgeId: String?,
    @SerializedName("key") @Expose val key: String?,
    @SerializedName("validTill") @Expose val validTill: Date?,
    @SerializedName("aggregationKey") @Expose val aggregationKey: String?,
    @SerializedName("date") @Expose val date: Date?,
    @SerializedName("seen") @Expose val isSeen: Boolean,
    @SerializedName("type") @Expose val type: String?,
    var classification: String?,
    @SerializedName("body") @Expose val body: NudgeBody?,
    @SerializedName("ctas") @Expose var ctas: List<ActionButtons>?,
    @SerializedName("instrumentationAttribute") @Expose val instrumentationAttribute: Map<String, Any>?,
    @SerializedName("uniqueId") @Expose val uniqueId: Int?
) : BaseResponse()
