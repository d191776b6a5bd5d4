/*
 * Holds a list of NudgeActionRequest entries, an optional VymoLocation and an educated flag,
 * mapped by Gson key names.
 */
package `in`.lansavik.android.base.model.nudges

import `in`.lansavik.android.core.models.location.VymoLocation
import `in`.lansavik.android.core.models.nudges.NudgeActionRequest
import com.google.gson.annotations.SerializedName

class NudgeActionData {
    /**
     * Defaults to an empty list, but the nullable type lets JSON set it to null.
     */
    @SerializedName("actionRequests")
    val actionRequests: List<NudgeActionRequest?>? = ArrayList()

    @SerializedName("vymoLocation")
    var vymoLocation: VymoLocation? = null
        /**
         * The private setter means outside code can only read this value.
         */
        private set

    @SerializedName("educated")
    var isEducated = false
        private set
}
