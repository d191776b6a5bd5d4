/*
 * Wraps suspend Retrofit calls so that callers get a Result2 instead of an exception or a raw
 * response. safeApiCall checks connectivity, runs the call on a dispatcher and passes the response
 * to toResult. toResult checks BaseResponse bodies for auth and server errors. Any throwable goes
 * to toErrorResult, which maps its type to a message. Both paths read their strings through a
 * Mediator that is fetched lazily.
 */
package `in`.lansavik.android.core.network.retrofit.coroutine

import android.text.TextUtils
import android.util.Log
import component.AppComponent
import errors.ErrorCode
import `in`.lansavik.android.core.models.network.BaseResponse
import `in`.lansavik.android.core.network.http.exception.NetworkUnavailableException
import `in`.lansavik.android.mediator.helper.EnumConstant
import java.io.EOFException
import java.io.IOException
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.security.GeneralSecurityException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.network2.NetworkClient
import app.db.vymo.AppPreferences
import app.settings.AppConfig
import mediator.Mediator
import app.result.Result2
import app.result.Result2.Failed
import app.result.Result2.Success
import retrofit2.HttpException
import retrofit2.Response

abstract class BaseRepository {
    private var dispatcher = Dispatchers.IO

    /**
     * Defaults to Dispatchers.IO. A subclass can override this to change the dispatcher
     * safeApiCall uses when the caller passes none.
     */
    open fun getDispatcher(): CoroutineDispatcher {
        return dispatcher
    }

    companion object {
        private val TAG: String = BaseRepository::class.java.simpleName
    }

    /**
     * Resolved on first use, so building a repository does not reach AppComponent.
     */
    private val mMediator: Mediator by lazy {
        AppComponent.getMediator()
    }

    protected fun getMediator() = mMediator

    /**
     * Success needs both a successful status and a non-null body. For example, a 204 with no body
     * falls to the else branch and becomes a generic failure carrying code 204.
     */
    private fun <T> toResult(response: Response<T>, data: T?): Result2<T> {
        if (response.isSuccessful && data != null) {
            (data as? BaseResponse)?.let {
                trackEnps(it)
                // An authentication error logs the user out and returns before the error field is
                // checked, so it takes precedence over a server error.
                it.authenticationError?.let { authError ->
                    NetworkClient.getInstance().logout(false, true, "auth_failed")
                    return Failed(authError, it.errorCode)
                }
                val serverError = it.error
                if (!serverError.isNullOrEmpty()) {
                    return Failed(serverError, it.errorCode)
                }
                // Each accepted response that is not flagged inactive moves the inactivity alarm
                // to now plus the session timeout.
                if (!it.isInactive) {
                    val expiry = System.currentTimeMillis() + AppConfig.getSessionTimeOut()
                    getMediator().utilProvider.startInactiveAlarm(expiry)
                }
            }
            return Success(data)
        } else {
            val errorBody = response.errorBody()
            Log.e(TAG, "error : " + errorBody?.string())
            return Failed(getMediator().androidResMediator.getString(ErrorCode.GENERIC_ERROR), response.code())
        }
    }

    /**
     * Stores the trigger only when it is non-empty, so a response without one leaves the saved
     * value unchanged.
     */
    private fun trackEnps(it: BaseResponse) {
        if (!TextUtils.isEmpty(it.enpsTrigger)) {
            AppPreferences.setEnpsTrigger(it.enpsTrigger!!)
        }
    }

    protected fun toErrorResult(t: Throwable): Failed {
        // Branch order matters: SSLHandshakeException, SocketTimeoutException and EOFException are
        // IOException subclasses, so they must come before the IOException branch to get their own
        // messages. Only the HttpException branch keeps a status code.
        val failed = when (t) {
            is MalformedURLException ->
                return Failed(getMediator().androidResMediator.getWhitelabelString(ErrorCode.MALFORMED_URL))
            is SSLHandshakeException ->
                return Failed(getMediator().androidResMediator.getWhitelabelString(ErrorCode.SSL_ERROR))
            is GeneralSecurityException ->
                return Failed(getMediator().androidResMediator.getWhitelabelString(ErrorCode.SSL_ERROR))
            is SocketTimeoutException -> Failed(getMediator().androidResMediator.getString(ErrorCode.TIMEOUT))
            is NetworkUnavailableException -> return Failed(getMediator().androidResMediator.getString(ErrorCode.NO_NETWORK))
            is EOFException -> return Failed(getMediator().androidResMediator.getWhitelabelString(ErrorCode.EOF_ERROR))
            is IOException -> return Failed(getMediator().androidResMediator.getWhitelabelString(ErrorCode.IO_ERROR))
            is HttpException -> return Failed(t.message(),t.code())
            is Exception -> return Failed(getMediator().androidResMediator.getWhitelabelString(ErrorCode.EXCEPTION))
            is Error -> return Failed(getMediator().androidResMediator.getWhitelabelString(ErrorCode.ERROR))
            else -> Failed(getMediator().androidResMediator.getString(ErrorCode.GENERIC_ERROR))
        }
        return failed
    }

    /**
     * Runs [apiCall] on [dispatcher] and maps its response to a [Result2].
     * Fails with a [NetworkUnavailableException] when no network is available;
     * any thrown error is mapped by [toErrorResult].
     * @param dispatcher dispatcher on which this api call should run
     * @param apiCall the call that returns the retrofit response
     */
    suspend fun <T> safeApiCall(
            dispatcher: CoroutineDispatcher = getDispatcher(),
            apiCall: suspend () -> Response<T>
    ): Result2<T> = withContext(dispatcher) {
        try {
            // Connectivity is checked before apiCall runs. When offline, the exception thrown
            // below is caught here and mapped by toErrorResult.
            if (getMediator().networkUtilProvider.isNetworkConnected()) {
                val response = apiCall()
                toResult(response, response.body())
            } else {
                throw NetworkUnavailableException(AppComponent.getMediator().mediatorProvider.constantMediator.findConstantValue(EnumConstant.network_not_available).toString())
            }
        } catch (t: Throwable) {
            toErrorResult(t)
        }
    }
}
