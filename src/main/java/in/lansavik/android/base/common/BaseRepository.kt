/*
 * Runs Retrofit calls on a coroutine dispatcher and turns every outcome into an ApiResult, so
 * subclasses get a value instead of an exception. safeApiCall checks connectivity, invokes the
 * call and passes the response to handleResponse. Any throwable on that path goes to mapException
 * instead. handleResponse returns Error for HTTP failure, a null body, or a BaseResponse carrying
 * an error field, and Success otherwise.
 */
package `in`.lansavik.android.base.common

import android.util.Log
import com.getvymo.android.R
import `in`.lansavik.android.core.models.network.BaseResponse
import app.network2.NetworkClient
import `in`.lansavik.android.base.network.NetworkUtil
import `in`.lansavik.android.base.network.exception.NetworkUnavailableException
import `in`.lansavik.android.base.util.StringUtils
import java.io.EOFException
import java.io.IOException
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.security.GeneralSecurityException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Response

abstract class BaseRepository {

    /**
     * Default context for safeApiCall. It is open so a subclass can supply another dispatcher, and
     * each call may still pass its own.
     */
    open val dispatcher: CoroutineDispatcher = Dispatchers.IO

    companion object {
        private val TAG: String = BaseRepository::class.java.simpleName
    }

    /**
     * This function safely executes api calls
     * It checks network availability, executes the api and maps failures
     */
    suspend fun <T : Any> safeApiCall(
        dispatcher: CoroutineDispatcher = this.dispatcher,
        apiCall: suspend () -> Response<T>
    ): ApiResult<T?> {
        return withContext(dispatcher) {
            try {
                // This check runs before the call, so with no connection the request is never sent
                // and the caller gets the network-unavailable message.
                if (!NetworkUtil.isNetworkConnected()){
                    throw NetworkUnavailableException("Network not available")
                }
                val response = apiCall.invoke()
                val body = response.body()
                handleResponse(response, body)
            } catch (throwable: Throwable) {
                // Catches every Throwable from the check, the call and handleResponse. In
                // mapException the first matching branch wins. IOException subtypes listed above
                // it (malformed URL, SSL handshake, socket timeout, EOF) keep their own messages,
                // and only other IOExceptions reach the generic I/O message.
                mapException(throwable)
            }
        }
    }

    /**
     * This function is used to map response and error codes
     */
    private fun <T : Any?> handleResponse(
        response: Response<T>,
        body: T?
    ): ApiResult<T?> {
        // A successful status with a null body is also treated as an error. The result carries the
        // HTTP status, so a 404 yields the refresh message with code 404.
        if (!response.isSuccessful || body == null) {
            // The raw server error body is only logged; the caller sees just the fixed message and
            // the status code.
            Log.e(TAG,"error : "+ response.errorBody()?.string())
            return ApiResult.Error(
                StringUtils.getString(R.string.something_went_wrong_refresh),
                response.code()
            )
        } else {
            if (body is BaseResponse) {
                val baseResponse: BaseResponse = body
                // The authentication error is checked before the generic error field, so a body
                // carrying both triggers the logout and returns the authentication message.
                if (baseResponse.authenticationError != null) {
                    NetworkClient.getInstance().logout(false, true, "auth_failed")
                    return ApiResult.Error(baseResponse.authenticationError, baseResponse.errorCode)
                }

                else if (!baseResponse.error.isNullOrEmpty()) {
                    // An empty error string counts as no error, so such a body falls through to
                    // Success.
                    return ApiResult.Error(baseResponse.error, baseResponse.errorCode)
                }
            }
        }

        // Reached only with a successful status and a non-null body that is not a BaseResponse or
        // has neither error field set.
        return ApiResult.Success(body)
    }

    /**
     * This function is used to map exceptions into normal form
     */
    private fun mapException(error: Throwable): ApiResult.Error = when (error) {
            is MalformedURLException -> ApiResult.Error(
                StringUtils.getString(R.string.error_url_invalid)
            )
            is SSLHandshakeException,
            is GeneralSecurityException -> ApiResult.Error(
                StringUtils.getString(R.string.error_ssl_handshake_failed)
            )
            is SocketTimeoutException -> ApiResult.Error(
                StringUtils.getString(R.string.error_socket_timeout)
            )
            is NetworkUnavailableException -> ApiResult.Error(
                StringUtils.getString(R.string.error_network_unavailable)
            )
            is EOFException -> ApiResult.Error(
                StringUtils.getString(R.string.error_eof_exception)
            )
            is IOException -> ApiResult.Error(
                StringUtils.getString(R.string.error_io_exception)
            )
            is HttpException -> ApiResult.Error(
                error.message(),
                error.code()
            )
            is Exception -> ApiResult.Error(
                StringUtils.getString(R.string.error_global_exception)
            )
            is Error -> ApiResult.Error(
                StringUtils.getString(R.string.error_global_error)
            )
            else -> ApiResult.Error(
                StringUtils.getString(R.string.something_went_wrong_refresh)
            )
        }

}
