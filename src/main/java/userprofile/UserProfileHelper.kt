/*
 * Runs two background syncs with the server. One fetches the user profile, caches it and updates
 * DataController. The other posts the encrypted PIN and stored attempt state, then saves what
 * comes back. Results reach only DataController or the log through callbacks, so callers get
 * nothing back. A failed call is logged and leaves stored state untouched, except that a PIN
 * response carrying data saves that data before its status is checked.
 */
package userprofile

import android.content.Context
import android.util.Log
import app.config.DataController
import cache.DataCache
import api.ResponseCallback
import `in`.lansavik.android.base.util.BaseUrls
import `in`.lansavik.android.base.util.security.SecurityUtil
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.manager.UserInfoResponse
import `in`.lansavik.android.core.models.userprofile.UserPinValidateRequest
import `in`.lansavik.android.core.models.userprofile.UserPinValidateResponse
import `in`.lansavik.android.core.network.cache.api.DataCacheException
import `in`.lansavik.android.core.network.task.http.CachedJsonHttpTask
import `in`.lansavik.android.core.network.task.http.JsonHttpTask
import callbacks.TaskCallback

object UserProfileHelper {
    private val TAG = UserProfileHelper::class.java.name


    /**
     * Fetch the user profile from the server and refresh the cache
     * @param context Context
     * @param username - username of the user
     */
    @JvmStatic
    fun fetchUserProfile(context: Context, username: String?) {
        ProfileFetchTask(object : ResponseCallback<UserInfoResponse> {
            override fun onSuccess(response: UserInfoResponse?) {
                // A null response skips this block and reaches onFailure with "Empty Response!".
                response?.let {
                    // A response with an error goes to onFailure and returns before anything is
                    // cached or saved.
                    it.error?.let {
                        onFailure(it)
                        return
                    }

                    // A caching failure is only logged; the DataController updates below still
                    // run.
                    try {
                        val url = BaseUrls.getUsersProfileUrlForLocalCache(username)
                        DataCache.getInstance()
                            .put(url, it)
                    } catch (cacheException: DataCacheException) {
                        Log.e(TAG, "onTaskComplete: UserInfoResponse could not be cached offline! ${cacheException.message}$cacheException")
                    }

                    DataController.updateVoCount(it)
                    DataController.saveValidationFields(response.validationFields)

                } ?: onFailure("Empty Response!")
            }

            override fun onFailure(message: String) {
                Log.e(TAG, "onTaskFailed: userProfile API failed - $message")
            }
        }, context).fetch(username)
    }


    /**
     * API to trigger pin validate API sync
     * @param newPin pin that is sent encrypted.
     * @param showLoader value sent as the request's sync flag.
     */
    @JvmStatic
    fun syncPinAttempts(newPin: String?, showLoader: Boolean) {
        Log.e(TAG, "syncValidateUserPinAttempts: pin attempt sync API is triggered.")
        // The request carries the stored last-updated date and attempts count alongside the
        // encrypted pin. Its sync flag comes from showLoader.
        val userPinValidateRequest = UserPinValidateRequest()
            .also { userPinValidateRequest ->
                userPinValidateRequest.isSync = showLoader
                userPinValidateRequest.encPin = SecurityUtil.encrypt(newPin)
                userPinValidateRequest.lastUpdatedDate = DataController.getAuthUserPinLastUpdatedDate()
                userPinValidateRequest.attemptsRemaining = DataController.getAuthUserPinAttemptsCount()
            }
        // The request is serialized to JSON and posted to the validate-PIN URL. Nothing is sent
        // until start() is called, and outcomes arrive only in this callback.
        CachedJsonHttpTask(UserPinValidateResponse::class.java,
            object : TaskCallback<UserPinValidateResponse> {
                override fun onSuccess(res: UserPinValidateResponse?) {
                    if (res == null) {
                        onFailure("empty validate pin response from networkAvailable")
                        return
                    }
                    if (res.error != null) {
                        onFailure(res.error)
                        return
                    }
                    val authUserPin = res.data
                    // The PIN data is saved whatever the status, so a "failed" response that
                    // carries data still updates the stored PIN.
                    if (authUserPin != null)
                        DataController.saveAuthUserPin(authUserPin)
                    // Status strings are compared exactly. Any other status, including null,
                    // leaves the attempts count and date unchanged and does not call onFailure.
                    if ("failed" == res.status) {
                        onFailure(res.msg)
                    } else if ("success" == res.status) {
                        DataController.setAuthUserPinAttemptsCount(res.attemptsRemaining)
                        DataController.setAuthUserPinLastUpdatedDate(res.lastUpdatedDate)
                    }
                }

                override fun onFailure(error: String) {
                    Log.e(TAG, "onFailure: validate pin API sync failed - $error")
                }

                // No context is handed to the task.
                override fun getActivity(): Context? {
                    return null
                }

                override fun onTaskEnd() {
                }
            }, JsonHttpTask.Method.POST,
            BaseUrls.getValidateUserPinUrl(), Gson.getInstance().toJson(userPinValidateRequest)
        ).start()
    }
}
