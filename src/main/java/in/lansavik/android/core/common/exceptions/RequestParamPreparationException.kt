/*
 * Exception that carries only a message, with no cause attached.
 */
package `in`.lansavik.android.core.common.exceptions

class RequestParamPreparationException(message: String) : Exception(message)
