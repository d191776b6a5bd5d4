/*
 * Gson model of a nudge fetch response, extending BaseResponse. The two nudge lists are private
 * and reached only through getNudges. filters carries no @Expose, so Gson skips it when only
 * exposed fields are read.
 */
package `in`.lansavik.android.base.model.nudges

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import `in`.lansavik.android.base.inputfields.InputFieldType
import `in`.lansavik.android.core.models.network.BaseResponse
import nudgeutils.NudgeUtils

data class NudgesResponse(
        @Expose @SerializedName("recommendationId") val recommendationId :String?,
        @Expose @SerializedName("education") val isEducation :Boolean,
        @Expose @SerializedName("enabled") val isEnabled: Boolean,
        @Expose @SerializedName("locationRequired") val isLocationRequired: Boolean,
        @Expose @SerializedName("screenToDisplay") val screenToDisplay :String?,
        @Expose @SerializedName("suggestions") private val suggestions : List<Nudge>?,
        @Expose @SerializedName("notifications") private val notifications : List<Nudge>?,
        var filters : List<InputFieldType>?
) : BaseResponse (){

        /**
         * NOTIFICATIONS_TAB selects notifications; any other code, such as SUGGESTIONS_TAB (2) or
         * MY_ACTIONS_HELLO_CARD (1), selects suggestions. A null list becomes empty before
         * filtering, and NudgeUtils.filterNudges is told which kind it got.
         */
        fun getNudges(category: Int): List<Nudge>{
                val isNotification = category == NudgesContract.View.NOTIFICATIONS_TAB
                return NudgeUtils.filterNudges((if(isNotification) notifications else suggestions) ?: emptyList(), isNotification)
        }
}
