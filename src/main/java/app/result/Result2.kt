/*
 * Sealed load states: Loading, Empty, Success carrying data, or Failed with a message and an error
 * code that defaults to 0.
 */
package app.result

sealed class Result2<out R> {
    object Loading : Result2<Nothing>()
    object Empty : Result2<Nothing>()

    data class Success<out T>(val data: T) : Result2<T>()
    data class Failed(
        val message: String,
        val errorCode: Int = 0,
    ) : Result2<Nothing>()
}
