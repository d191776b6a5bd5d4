/*
 * Response wrapper carrying one optional broadcast nudge alongside the base response fields.
 */
package `in`.lansavik.android.core.models.nudges

import `in`.lansavik.android.core.models.network.BaseResponse

data class BroadcastMessageResponse(val broadcast: Nudge?): BaseResponse()
