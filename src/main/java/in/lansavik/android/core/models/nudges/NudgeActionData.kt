/*
 * Groups the nudge action requests to be sent with an educated flag and an optional location.
 */
package `in`.lansavik.android.core.models.nudges

import `in`.lansavik.android.core.models.location.VymoLocation

import java.util.ArrayList

import com.google.gson.annotations.SerializedName

class NudgeActionData {

    @SerializedName("educated")
    var isEducated = false
        /**
         * Because the setter is private, only Gson's reflective field access can change this
         * value.
         */
        private set

    @SerializedName("vymoLocation")
    var vymoLocation: VymoLocation? = null
        private set

    @SerializedName("actionRequests")
    val actionRequests: MutableList<NudgeActionRequest> = ArrayList()
}
