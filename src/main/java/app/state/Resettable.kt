/*
 * Declares one method, reset, with no arguments and no result.
 */
package app.state

interface Resettable {
    fun reset()
}
