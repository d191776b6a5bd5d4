/*
 * Request payload for nudges that Gson writes to JSON under the @SerializedName keys; callers fill
 * a new instance and leave unused fields at their defaults.
 */
package `in`.lansavik.android.core.models.nudges

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NudgesRequestBody {
    /**
     * Primitive fields are always written, so an unset showMore, limit or timestamp is sent as
     * false or 0 rather than being left out.
     */
    @Expose
    @SerializedName("showMore")
    var isShowMore: Boolean = false

    @Expose
    @SerializedName("nudgeType")
    var nudgeType: String? = null

    @Expose
    @SerializedName("limit")
    var limit = 0

    @Expose
    @SerializedName("entity")
    var entity: NudgeRequestEntity? = null

    @Expose
    @SerializedName("actionRequest")
    var actionRequest: NudgeActionRequest? = null

    @Expose
    @SerializedName("actionData")
    var actionData: NudgeActionData? = null

    @Expose
    @SerializedName("timestamp")
    var timestamp: Long = 0

    /**
     * Nested entity; a null subuserId is left out of the JSON under Gson's default settings.
     */
    data class NudgeRequestEntity(
        @Expose
        @SerializedName("entityType")
        val entityType: String,
        @Expose
        @SerializedName("entityId")
        val entityId: String,
        @Expose
        @SerializedName("moduleCode")
        val moduleCode: String,
        @Expose
        @SerializedName("subuserId")
        val subuserId: String? = null
    )


}
