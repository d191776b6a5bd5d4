/*
 * Records timestamped nudge interactions per kind (seen, dismiss, card clicks and CTA clicks)
 * alongside the nudge id, type and screen. Callers build each Event through a getEvent overload
 * and place it in the matching list.
 */
package `in`.lansavik.android.base.model.nudges

import r9.c_2

class NudgeActionRequest(
    @field:c_2("nudgeId")
    val nudgeId: String?,
    @field:c_2("nudgeType")
    private val nudgeType: String?,
    private val screen: String?
) {
    val seen: List<Event> = mutableListOf()
    val dismiss: List<Event> = mutableListOf()
    @field:c_2("cardClicked")
    val cardClicked = mutableListOf<Event>()
    @field:c_2("ctaClicked")
    val ctaClicked = mutableListOf<Event>()

    fun getEvent(timestamp: Long, ctaCode: String?): Event = Event(timestamp, ctaCode)
    fun getEvent(timestamp: Long): Event = Event(timestamp)

    /**
     * JvmOverloads also gives Java callers a timestamp-only constructor, which leaves code null.
     */
    data class Event @JvmOverloads constructor(val timestamp: Long, var code: String? = null)
}
