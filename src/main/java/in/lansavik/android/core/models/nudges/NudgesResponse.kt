/*
 * Response model for nudges that Gson reads into a BaseResponse subclass, with suggestions and
 * notifications kept private behind plain getters. The filters property has no annotations, so it
 * is matched by its own name and is skipped if Gson excludes fields without @Expose.
 */
package `in`.lansavik.android.core.models.nudges

import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.network.BaseResponse
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class NudgesResponse(
    @Expose
    @SerializedName("recommendationId")
    val recommendationId: String?,
    @Expose
    @SerializedName("education")
    val isEducation: Boolean,
    @Expose
    @SerializedName("enabled")
    val isEnabled: Boolean,
    @Expose
    @SerializedName("locationRequired")
    val isLocationRequired: Boolean,
    @Expose
    @SerializedName("screenToDisplay")
    val screenToDisplay: String?,
    @Expose
    @SerializedName("suggestions")
    private val suggestions: List<Nudge>?,
    @Expose
    @SerializedName("notifications")
    private val notifications: List<Nudge>?,
    var filters: List<InputFieldType>?
) : BaseResponse() {

    /**
     * Returns the list as parsed, or null when the key is missing.
     */
    fun getSuggestions(): List<Nudge>? {
        return suggestions
    }

    fun getNotifications(): List<Nudge>? {
        return notifications
    }
}
