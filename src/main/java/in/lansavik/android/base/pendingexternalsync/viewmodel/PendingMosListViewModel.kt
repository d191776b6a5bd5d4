/*
 * Keeps the state of a pending-items list. refresh() asks the lazily created API service for a
 * call and hands it to an ApiRequest, whose callback posts Failed or Success into the state
 * LiveData, which starts out as Empty. Posting uses postValue, so the callback can deliver results
 * off the main thread.
 */
package `in`.lansavik.android.base.pendingexternalsync.viewmodel

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.RetrofitClient
import app.result.Result2
import api.ApiRequest
import api.ResponseCallback
import `in`.lansavik.android.base.pendingexternalsync.service.PendingMosApiService
import `in`.lansavik.android.core.models.calendar.PendingMos

class PendingMosListViewModel : ViewModel() {

    private val apiService: PendingMosApiService by lazy {
        RetrofitClient.getPendingMosApi()
    }

    /**
     * Built before loader, which receives it at construction, and fetchPendingMos also calls it
     * directly when building or running the call throws.
     */
    private val callback = createCallback()
    private val loader = ApiRequest(callback)
    val state: MutableLiveData<Result2<PendingMos>> =
        MutableLiveData(Result2.Empty)

    private fun createCallback(): ResponseCallback<PendingMos> {
        return object : ResponseCallback<PendingMos> {
            override fun onError(message: String?) {
                // A null message posts nothing, so state keeps its previous value.
                message?.let {
                    Log.i(tag, message)
                    state.postValue(Result2.Failed(message))
                }
            }

            override fun onSuccess(mos: PendingMos?) {
                Log.i(tag, mos.toString())
                // A body carrying a non-empty error text counts as a failure and goes through
                // onError, so it posts Failed rather than Success.
                if (mos?.error != null && !TextUtils.isEmpty(mos.error)) {
                    onError(mos.error)
                } else {
                    mos?.let {
                        state.postValue(Result2.Success(it))
                    }
                }
            }
        }
    }

    private fun fetchPendingMos() {
        try {
            loader.execute(apiService.getPendingMos())
        } catch (e: Exception) {
            callback.onError(e.message)
        }
    }

    fun refresh() {
        fetchPendingMos()
    }

    companion object {
        private val tag = PendingMosListViewModel::class.java.simpleName
    }

    fun getState(): LiveData<Result2<PendingMos>> {
        return state
    }
}
