/*
 * Gson request body for the nudge calls. Each field carries @Expose and an explicit JSON name.
 * Fields start as false, zero or null, so a fresh body asks for no more items and no particular
 * type.
 */
package `in`.lansavik.android.base.model.nudges

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import `in`.lansavik.android.core.models.nudges.NudgeActionRequest

class NudgesRequestBody {

    @Expose
    @SerializedName("showMore")
    var isShowMore:Boolean = false

    @Expose
    @SerializedName("actionData")
    var actionData:NudgeActionData? = null

    @Expose
    @SerializedName("nudgeType")
    var nudgeType:String? = null

    @Expose
    @SerializedName("limit")
    var limit: Int = 0

    @Expose
    @SerializedName("timestamp")
    var timestamp: Long = 0L

    @Expose
    @SerializedName("entity")
    var entity: NudgeRequestEntity? = null

    @Expose
    @SerializedName("actionRequest")
     var actionRequest:NudgeActionRequest? = null

    /**
     * Identifies the record nudges are asked about; all three values are required and non-null.
     */
    data class NudgeRequestEntity(
            @Expose
            @SerializedName("entityType")
            val entityType:String,
            @Expose
            @SerializedName("entityId")
            val entityId:String,
            @Expose
            @SerializedName("moduleCode")
            val moduleCode:String)

}
