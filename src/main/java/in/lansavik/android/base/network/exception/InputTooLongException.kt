/*
 * A message-only Exception subclass that adds no fields or behaviour beyond its own type.
 */
package `in`.lansavik.android.base.network.exception

class InputTooLongException(message: String) : Exception(message)
