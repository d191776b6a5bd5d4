package `in`.lansavik.android.core.models.nudges

import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.network.BaseResponse
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

data class NudgesResponse(
    @a_2
    @c_2("recommendationId")
    val recommendationId: String?,
    @a_2
    @c_2("education")
    val isEducation: Boolean,
    @a_2
    @c_2("enabled")
    val isEnabled: Boolean,
    @a_2
    @c_2("locationRequired")
    val isLocationRequired: Boolean,
    @a_2
    @c_2("screenToDisplay")
    val screenToDisplay: String?,
    @a_2
    @c_2("suggestions")
    private val suggestions: List<Nudge>?,
    @a_2
    @c_2("notifications")
    private val notifications: List<Nudge>?,
    var filters: List<InputFieldType>?
) : BaseResponse() {

    /**
     * Returns the stored list as is, so a null list stays null rather than becoming empty.
     */
    fun getSuggestions(): List<Nudge>? {
        return suggestions
    }

    /**
     * Can return null, just like getSuggestions; callers must check before iterating.
     */
    fun getNotifications(): List<Nudge>? {
        return notifications
    }
}
