/*
 * Wraps only a message; its own type lets handlers tell this failure apart.
 */
package `in`.lansavik.android.base.network.exception

class InputStreamNullException(message: String) : Exception(message)
