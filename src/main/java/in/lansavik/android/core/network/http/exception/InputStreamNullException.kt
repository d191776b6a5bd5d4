/*
 * Exception subclass that requires a message and adds no fields or behaviour.
 */
package `in`.lansavik.android.core.network.http.exception

class InputStreamNullException(message: String) : Exception(message)
