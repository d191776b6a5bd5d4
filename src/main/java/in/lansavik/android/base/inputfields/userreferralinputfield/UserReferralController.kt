/*
 * Fetches a UserReferrals payload from one URL through CachedJsonHttpTask, using a policy that
 * serves from cache while offline and otherwise updates from the server, and reports the outcome
 * to an optional callback. start() builds a TaskCallback, shows a modal progress dialog when the
 * blocking flag is on, and runs the task. A successful response whose error text is non-empty is
 * routed to onFailure instead of onReferralsReceived. The blocking flag is read both when the task
 * starts and when it finishes, so setUiBlockingCall belongs before start().
 */
package `in`.lansavik.android.base.inputfields.userreferralinputfield

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.getvymo.android.R
import `in`.lansavik.android.base.util.ui.VymoProgressDialog
import `in`.lansavik.android.core.models.inputfields.UserReferrals
import `in`.lansavik.android.core.network.helper.JsonHttpTaskPolicy
import `in`.lansavik.android.core.network.task.http.CachedJsonHttpTask
import callbacks.TaskCallback

class UserReferralController(
    private val mActivity: Activity, private val mCallBack: UserReferralControllerCallback?,
    private val mUrl: String
) {

    /**
     * Defaults to true, so a caller that never calls setUiBlockingCall gets the modal dialog.
     */
    private var uiBlockingCall = true

    private fun startTask(url: String) {
        val callback: TaskCallback<UserReferrals> = object : TaskCallback<UserReferrals> {
            override fun getActivity(): Context {
                return mActivity
            }

            override fun onTaskEnd() {}
            override fun onSuccess(referrals: UserReferrals?) {
                if (uiBlockingCall) {
                    VymoProgressDialog.hide()
                }
                // A null payload is not treated as an error here and reaches onReferralsReceived
                // as null.
                if (referrals != null && !TextUtils.isEmpty(referrals.error)) {
                    mCallBack?.onFailure(referrals.error)
                    return
                }
                mCallBack?.onReferralsReceived(referrals)
            }

            override fun onFailure(error: String) {
                if (uiBlockingCall) {
                    VymoProgressDialog.hide()
                }
                mCallBack?.onFailure(error)
                // Transport failures also show a long toast, in addition to notifying the
                // callback.
                Toast.makeText(mActivity, error, Toast.LENGTH_LONG).show()
            }
        }
        if (uiBlockingCall) {
            VymoProgressDialog.show(mActivity, mActivity.getString(R.string.please_wait))
        }
        CachedJsonHttpTask(
            UserReferrals::class.java, callback, url,
            JsonHttpTaskPolicy.SERVE_FROM_CACHE_WHILE_OFFLINE_OR_UPDATE_FROM_SERVER
        ).execute()
    }

    fun start() {
        startTask(mUrl)
    }

    fun setUiBlockingCall(uiBlockingCall: Boolean) {
        this.uiBlockingCall = uiBlockingCall
    }

    interface UserReferralControllerCallback {
        fun onReferralsReceived(referrals: UserReferrals?)
        fun onFailure(error: String?)
    }

}
