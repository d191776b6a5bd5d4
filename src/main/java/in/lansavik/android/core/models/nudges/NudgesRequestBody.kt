package `in`.lansavik.android.core.models.nudges

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field has a default, so an empty instance is valid: showMore false, limit and timestamp 0,
 * the rest null.
 */
class NudgesRequestBody {
    @a_2
    @c_2("showMore")
    var isShowMore: Boolean = false

    @a_2
    @c_2("nudgeType")
    var nudgeType: String? = null

    @a_2
    @c_2("limit")
    var limit = 0

    @a_2
    @c_2("entity")
    var entity: NudgeRequestEntity? = null

    @a_2
    @c_2("actionRequest")
    var actionRequest: NudgeActionRequest? = null

    @a_2
    @c_2("actionData")
    var actionData: NudgeActionData? = null

    @a_2
    @c_2("timestamp")
    var timestamp: Long = 0

    /**
     * entityType, entityId and moduleCode must be supplied; subuserId is optional and defaults to
     * null.
     */
    data class NudgeRequestEntity(
        @a_2
        @c_2("entityType")
        val entityType: String,
        @a_2
        @c_2("entityId")
        val entityId: String,
        @a_2
        @c_2("moduleCode")
        val moduleCode: String,
        @a_2
        @c_2("subuserId")
        val subuserId: String? = null
    )


}
