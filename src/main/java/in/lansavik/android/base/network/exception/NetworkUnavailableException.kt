/*
 * Carries only a message, passed straight through to the Exception constructor.
 */
package `in`.lansavik.android.base.network.exception

class NetworkUnavailableException(message: String): Exception(message)
