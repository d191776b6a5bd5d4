/*
 * Requests one page of the pending disposition list and relays the result to the caller's
 * callback. It registers itself as the ApiRequest's callback, so success and error responses both
 * pass straight through to the wrapped callback.
 */
package app.disposition

import android.content.Context
import app.network.RetrofitClient
import api.ApiRequest
import api.ResponseCallback
import `in`.lansavik.android.core.models.disposition.PendingDispositionListResponse
import java.security.GeneralSecurityException

class PendingDispositionFetcher(private val callback: ResponseCallback<PendingDispositionListResponse?>,
								private val context: Context): ResponseCallback<PendingDispositionListResponse?> {
	private val requester: ApiRequest = ApiRequest(this)
	override fun onError(error: String?) {
		callback.onError(error)
	}

	fun fetchPage(pageNum: Int, pageSize: Int) {
		// Pages become zero-based offsets: page 2 with size 20 requests items starting at 40.
		val start = pageNum * pageSize
		try {
			requester.enqueue(RetrofitClient.getPendingDispositionApi().getPendingDispositionList(start, pageSize))
		}
		catch(e: GeneralSecurityException) {
			callback.onError(e.message)
		}
	}

	override fun onSuccess(obj: PendingDispositionListResponse?) {
		callback.onSuccess(obj)
	}

}
