/*
 * Response model carrying a single broadcast nudge, which may be null.
 */
package `in`.lansavik.android.base.model.nudges

import `in`.lansavik.android.core.models.network.BaseResponse

data class BroadcastMessageResponse(val broadcast: Nudge?) : BaseResponse()
