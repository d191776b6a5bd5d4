/*
 * Describes a suggestions update by view type, refresh flag, optional nudges response, position
 * and update state.
 */
package `in`.lansavik.android.core.models.events

import `in`.lansavik.android.core.models.nudges.NudgesResponse

data class UpdateSuggestionsEvent (val viewType: Int, val isRefreshList: Boolean, val response: NudgesResponse?, val position: Int, val updateState: Int ) {
    /**
     * Refresh form: position and updateState are both set to -1.
     */
    constructor(viewType: Int,isRefreshList: Boolean, response: NudgesResponse?) : this(viewType, isRefreshList, response, -1, -1)
    /**
     * Item form: no refresh and a null response, so passing only viewType leaves position and
     * updateState at -1.
     */
    constructor(viewType: Int,position: Int = -1, updateState: Int = -1) : this(viewType,false, null,position, updateState)
}
