/*
 * Fetches a team-insights breakdown through the performance API and passes the result to a
 * caller's listener. loadBreakdown builds a tracking map and reads the insight type and code from
 * the screen data. requestBreakdown wraps a listener in a BreakdownCallback inside an ApiRequest
 * and runs the Retrofit call. handleBreakdownResponse then turns the raw result into the response
 * body, an empty string or a configured error text.
 */
package app.insights.nudge

import android.app.Activity
import api.ApiRequest
import api.ResponseCallback
import app.insights2.TeamInsightsScreenViewData
import app.network.RetrofitClient
import app.performance.PerformanceCardUtils
import app.performance.PerformanceCardUtils.ResponseCallback as ResponseListener
import com.getvymo.android.R
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.core.models.performance.key.metrics.KeyMetricsApiResponse

class InsightsRepository(private val mActivity: Activity) {


    fun loadBreakdown(
        screenData: TeamInsightsScreenViewData?,
        callback: ResponseListener
    ) {
        val map = PerformanceCardUtils.buildTrackingMap(screenData)
        // A missing screenData or insight sends empty strings for type and code; the request is
        // still made.
        requestBreakdown(
            screenData?.insight?.type ?: "",
            screenData?.insight?.code ?: "",
            map
        ) { result ->
            handleBreakdownResponse(callback, result)
        }
    }


    private fun requestBreakdown(
        type: String,
        code: String,
        map: Map<String, String>,
        responseCallback: ResponseListener
    ) {
        val apiRequest = createApiRequest(responseCallback)
        try {
            apiRequest
                .execute(
                    RetrofitClient.getPerformanceTabApi().getTeamInsightsBreakdown(
                        type,
                        code,
                        map
                    )
                )
        } catch (e: Exception) {
            // An exception while building or starting the call reaches the inner listener as null,
            // and handleBreakdownResponse matches neither branch for null, so the caller's
            // listener is not called.
            responseCallback.onResponse(null)
        }
    }


    private fun createApiRequest(responseCallback: ResponseListener): ApiRequest {
        return ApiRequest(
            BreakdownCallback(
                responseCallback,
                this
            )
        )
    }

    private fun handleBreakdownResponse(
        callback: ResponseListener,
        kpiResponseData: Any?
    ) {
        // Success needs status "success" in any letter case and a non-null body; for example,
        // status "SUCCESS" with a body passes the body on, and any other KeyMetricsApiResponse
        // yields an empty string.
        if (kpiResponseData is KeyMetricsApiResponse) {
            if ((kpiResponseData).status
                    .equals("success", ignoreCase = true) && (kpiResponseData).body != null
            ) {
                callback.onResponse((kpiResponseData).body)
            } else {
                //Note : Handle other response type then success
                callback.onResponse("")
            }
        } else if (kpiResponseData is String) {
            // A String result, such as a message passed through onError, is replaced by the
            // configured refresh prompt.
            callback.onResponse(
                CommonUtils.getConfigString(
                    R.string.something_went_wrong_refresh
                )
            )
        }
    }

    /**
     * Adapts ApiRequest's success and error callbacks to the single-method listener, forwarding
     * either the response or the error message unchanged.
     */
    class BreakdownCallback(
        private val responseCallback: ResponseListener,
        private val insightsRepository: InsightsRepository
    ) : ResponseCallback<Any?> {
        override fun onError(message: String) {
            responseCallback.onResponse(message)
        }

        override fun onSuccess(response: Any?) {
            responseCallback.onResponse(response)
        }

    }
}
