package `in`.lansavik.android.core.models.nudges

import `in`.lansavik.android.core.models.location.VymoLocation

import java.util.ArrayList

import com.google.gson.annotations.SerializedName as c_2

/**
 * Private setters stop code outside this class from assigning isEducated or vymoLocation.
 */
class NudgeActionData {

    @c_2("educated")
    var isEducated = false
        private set

    @c_2("vymoLocation")
    var vymoLocation: VymoLocation? = null
        private set

    @c_2("actionRequests")
    val actionRequests: MutableList<NudgeActionRequest> = ArrayList()
}
