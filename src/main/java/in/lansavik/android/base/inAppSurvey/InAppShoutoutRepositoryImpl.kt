/*
 * Implements SurveyRepository on top of InAppShoutoutApiService and runs each call through
 * ApiRequest. Its callback forwards both error text and success payloads to a single
 * PerformanceCardUtils.ResponseCallback. Fetches report to the caller's listener, but posting
 * answers passes no listener, so the caller never sees the outcome.
 */
package `in`.lansavik.android.base.inAppSurvey

import android.app.Activity
import api.ApiRequest
import api.ResponseCallback
import app.network.RetrofitClient
import app.performance.PerformanceCardUtils
import app.survey.SurveyRepository
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.core.models.inAppSurveyShoutout.InAppSurveyCompleted

class InAppShoutoutRepositoryImpl(private val activity: Activity) : SurveyRepository {

    private val apiService: InAppShoutoutApiService by lazy {
        RetrofitClient.getInAppShoutoutApi()
    }

    /**
     * Errors and successes arrive through the same onResponse, so the listener must tell them
     * apart by value. A null listener makes both branches do nothing.
     */
    private fun wrapCallback(
        listener: PerformanceCardUtils.ResponseCallback?,
    ): ResponseCallback<Any> =
        object : ResponseCallback<Any> {
            override fun onError(error: String?) {
                listener?.onResponse(error)
            }

            override fun onSuccess(response: Any?) {
                listener?.onResponse(response)
            }
        }

    override fun registerListener(onResponseListener: PerformanceCardUtils.ResponseCallback) {
        val callback = wrapCallback(onResponseListener)
        val apiRequest = ApiRequest(callback)
        try {
            apiRequest.execute(apiService.getInAppSurvey())
        } catch (e: Exception) {
            CommonUtils.printStackTraceInfo(e, this::class.java)
            onResponseListener.onResponse(e.message)
        }
    }

    override fun postInAppSurveyUserResponses(body: InAppSurveyCompleted) {
        val callback = wrapCallback(null)
        val apiRequest = ApiRequest(callback)
        try {
            apiRequest.execute(apiService.postInAppSurveyUserResponses(body))
        } catch (e: Exception) {
            callback.onError(e.message)
        }
    }
}
