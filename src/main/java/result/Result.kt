package result

/**
 * State of a load for a screen: not started (Empty), in progress (Loading), done with data
 * (Success) or failed with a message (Failed).
 */
sealed class Result<out T> {
    object Empty : Result<Nothing>()
    object Loading : Result<Nothing>()

    data class Success<out T>(val data: T?) : Result<T>()

    data class Failed(
        val message: String?,
        val errorCode: Int = 0,
    ) : Result<Nothing>()
}
