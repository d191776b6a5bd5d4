package `in`.lansavik.android.core.models.nudges

import `in`.lansavik.android.core.models.network.BaseResponse
import `in`.lansavik.android.core.models.notification.ActionButtons

import java.util.Date

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * isSeen is the only non-nullable field.
 */
data class Nudge(
    @c_2("nudgeId") @a_2 val nudgeId: String?,
    @c_2("key") @a_2 val key: String?,
    @c_2("validTill") @a_2 val validTill: Date?,
    @c_2("aggregationKey") @a_2 val aggregationKey: String?,
    @c_2("date") @a_2 val date: Date?,
    @c_2("seen") @a_2 val isSeen: Boolean,
    @c_2("type") @a_2 val type: String?,
    var classification: String?,
    @c_2("body") @a_2 val body: NudgeBody?,
    @c_2("ctas") @a_2 var ctas: List<ActionButtons>?,
    @c_2("instrumentationAttribute") @a_2 val instrumentationAttribute: Map<String, Any>?,
    @c_2("uniqueId") @a_2 val uniqueId: Int?
) : BaseResponse()
