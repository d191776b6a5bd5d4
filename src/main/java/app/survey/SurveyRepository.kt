/*
 * Contract the survey view model uses to post completed surveys and receive response callbacks.
 */
package app.survey

import app.performance.PerformanceCardUtils
import `in`.lansavik.android.core.models.inAppSurveyShoutout.InAppSurveyCompleted

interface SurveyRepository {
    fun postInAppSurveyUserResponses(data: InAppSurveyCompleted)
    fun registerListener(callBack: PerformanceCardUtils.ResponseCallback)
}
