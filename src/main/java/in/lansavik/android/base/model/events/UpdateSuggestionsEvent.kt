/*
 * Event data for refreshing a suggestions list or updating one item's state, with a constructor
 * for each use.
 */
package `in`.lansavik.android.base.model.events

import `in`.lansavik.android.base.model.nudges.NudgesResponse

data class UpdateSuggestionsEvent(
    val viewType: Int,
    val isRefreshList: Boolean,
    val response: NudgesResponse?,
    val position: Int,
    val updateState: Int
){
    /**
     * The refresh form leaves position and updateState at -1.
     */
    constructor(viewType: Int, isRefreshList: Boolean, response: NudgesResponse?) : this(viewType, isRefreshList, response, -1, -1)

    /**
     * The per-item form never refreshes and carries no response.
     */
    constructor(viewType: Int, position: Int = -1 , updateState: Int = -1) : this(viewType, false, null,position,updateState)
}
