package `in`.lansavik.android.base.common

/**
 * Outcome of an api call: the body on success, or an error message with its code.
 */
sealed class ApiResult<out T> {
    data class Success<out T>(val body: T) : ApiResult<T>()
    data class Error(val message: String?, val errorCode: Int = 0) : ApiResult<Nothing>()
}
