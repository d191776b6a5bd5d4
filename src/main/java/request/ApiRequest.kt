package request

import app.result.Result2
import `in`.lansavik.android.core.models.network.BaseResponse
import `in`.lansavik.android.core.network.task.http.JsonHttpTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import retrofit2.Response

/**
 * One coroutine call of a Retrofit service to [url], answered as a [Result2]: Success with the body
 * of a 2xx response, Failed with the server's error or the HTTP status otherwise.
 */
class ApiRequest<T>(
    private val target: Class<T>,
    private val url: String,
    private val method: JsonHttpTask.Method
) {

    /** A cold flow that sends the call on each collection and emits its one result. */
    fun execute(call: suspend () -> Response<T>): Flow<Result2<T>> =
        flow { emit(executeRequest(call)) }.flowOn(Dispatchers.IO)

    suspend fun executeRequest(call: suspend () -> Response<T>): Result2<T> {
        return try {
            toResult(call())
        } catch (t: Throwable) {
            Result2.Failed(t.message ?: "$method $url failed: ${t.javaClass.simpleName}")
        }
    }

    private fun toResult(response: Response<T>): Result2<T> {
        val body = response.body()
        if (!response.isSuccessful || body == null) {
            val message = response.message()
            return Result2.Failed(if (message.isNullOrEmpty()) "HTTP ${response.code()}" else message, response.code())
        }
        (body as? BaseResponse)?.let {
            it.authenticationError?.let { error -> return Result2.Failed(error, it.errorCode) }
            if (!it.error.isNullOrEmpty()) return Result2.Failed(it.error, it.errorCode)
        }
        return Result2.Success(target.cast(body) as T)
    }
}
