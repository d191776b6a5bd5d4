/*
 * Records timestamped events for one nudge in four separate lists: seen, dismiss, card click and
 * CTA click. Callers fill these lists with Event objects built by getEvent.
 */
package `in`.lansavik.android.core.models.nudges

import java.util.ArrayList

import com.google.gson.annotations.SerializedName

class NudgeActionRequest(
    @SerializedName("nudgeId") val nudgeId: String?,
    @SerializedName("nudgeType") private val nudgeType: String?,
    private val screen: String?
) {
    /**
     * With no SerializedName, Gson writes these two lists under the property names seen and
     * dismiss.
     */
    val seen: MutableList<Event> = ArrayList()
    val dismiss: MutableList<Event> = ArrayList()
    @SerializedName("cardClicked")
    val cardClicked: MutableList<Event> = ArrayList()
    @SerializedName("ctaClicked")
    val ctaClicked: MutableList<Event> = ArrayList()

    fun getEvent(timestamp: Long, code: String?): Event {
        return Event(timestamp, code)
    }

    fun getEvent(timestamp: Long): Event {
        return Event(timestamp)
    }

    data class Event(
        val timestamp: Long, var code: String? = null
    ) {
        /**
         * This leaves code null, and Gson omits null fields by default.
         */
        constructor(timestamp: Long) : this(timestamp, null)
    }
}
