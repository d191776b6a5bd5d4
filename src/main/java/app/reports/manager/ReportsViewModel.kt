/*
 * Loads reports over the network and exposes them, with error and empty flags, as LiveData.
 * refresh clears error, sets empty to true and enqueues the request. On success the callback
 * clears both flags and publishes the reports after SupersetReports.withAllDashboards. On failure,
 * or on a null or empty response, it sets empty false, error true, and publishes an empty list.
 */
package app.reports.manager

import android.content.Context
import androidx.lifecycle.MutableLiveData
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.models.bi.Report
import `in`.lansavik.android.core.models.bi.Reports
import superset.SupersetReports
import api.ApiRequest
import api.ResponseCallback
import app.network.RetrofitClient

class ReportsViewModel(private val context: Context) {

    /**
     * Starts as an empty list and is set back to one on any error.
     */
    private val reports = MutableLiveData(listOf<Report>())
    private val empty = MutableLiveData(false)
    private val error = MutableLiveData(false)

    private val reportsCallback = object : ResponseCallback<Reports> {
        override fun onError(message: String?) {
            CommonUtils.updateValue(empty, false)
            CommonUtils.updateValue(error, true)
            CommonUtils.updateValue(reports, listOf())
        }

        override fun onSuccess(data: Reports?) {
            data?.let {
                if (!Util.isListEmpty(it.reports)) {
                    CommonUtils.updateValue(empty, false)
                    CommonUtils.updateValue(error, false)
                    CommonUtils.updateValue(reports, SupersetReports.withAllDashboards(it.reports))
                } else {
                    // A response with no reports is handled the same way as a failed request.
                    onError(null)
                }
            } ?: onError(null)
        }

    }

    private val reportsLoader = ApiRequest(reportsCallback, context)

    fun refresh() {
        CommonUtils.updateValue(error, false)
        CommonUtils.updateValue(empty, true)
        reportsLoader.enqueue(RetrofitClient.getGoalsApi().getReports(true))
    }

    /**
     * These getters return the MutableLiveData itself, so callers can write to it as well as
     * observe it.
     */
    fun getReports(): MutableLiveData<List<Report>> {
        return reports
    }

    fun getError(): MutableLiveData<Boolean> {
        return error
    }

    fun getEmpty(): MutableLiveData<Boolean> {
        return empty
    }

}
