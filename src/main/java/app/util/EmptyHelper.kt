/*
 * Declares an empty internal class that is open, so it can be subclassed.
 */
package app.util

internal open class EmptyHelper
