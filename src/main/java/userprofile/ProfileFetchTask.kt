package userprofile

import android.content.Context
import api.ResponseCallback
import callbacks.TaskCallback
import `in`.lansavik.android.base.util.BaseUrls
import `in`.lansavik.android.core.models.manager.UserInfoResponse
import `in`.lansavik.android.core.network.task.http.CachedJsonHttpTask

/**
 * Fetches a user's profile (GET users/profile/{code}) and hands the parsed response, or the
 * failure message, to the callback.
 */
class ProfileFetchTask(private val callback: ResponseCallback<UserInfoResponse>, private val context: Context?) {

    fun fetch(userCode: String?) {
        CachedJsonHttpTask(UserInfoResponse::class.java, object : TaskCallback<UserInfoResponse> {
            override fun onSuccess(result: UserInfoResponse?) {
                callback.onSuccess(result)
            }

            override fun onFailure(error: String) {
                callback.onFailure(error)
            }

            override fun getActivity(): Context? = context

            override fun onTaskEnd() {
                callback.onTaskEnd()
            }
        }, BaseUrls.getUsersProfileUrlForLocalCache(userCode)).start()
    }
}
