/*
 * Receives the result of the form-verified FTUJ POST sent by FormVerifiedFtujDialog; on success it
 * stores the updated FTUJMap through DataController.setFtujItem, and otherwise it only logs.
 */
package calendar

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log

import `in`.lansavik.android.core.models.network.BaseResponse
import `in`.lansavik.android.core.models.users.FTUJMap

import callbacks.TaskCallback

import app.config.DataController

class FormVerifiedFtujCallback(
    private val activity: Activity,
    private val ftuj: FTUJMap?
)  : TaskCallback<BaseResponse> {

    override fun onSuccess(response: BaseResponse?) {
        // A null response or a null error both count as empty here, so either is treated as
        // success.
        if (TextUtils.isEmpty(response?.error)) {
            Log.e("VVTUJ", "Acme Verified FTUJ update success.")
            DataController.setFtujItem(ftuj)
        }
    }

    override fun onFailure(error: String) {
        Log.e("VVTUJ", "Acme Verified FTUJ update failed.")
    }

    override fun onTaskEnd() {
    }

    override fun getActivity(): Context = activity
}
