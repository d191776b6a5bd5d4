/*
 * Holds the client and user codes, header and description for a nudge notification, and extends
 * BaseResponse.
 */
package `in`.lansavik.android.core.models.performance.insightsActions

import `in`.lansavik.android.core.models.network.BaseResponse

data class SendNudgeNotificationRequest(
    val clientCode : String,
    val userCode : String,
    val header : String,
    val description : String
) : BaseResponse()
