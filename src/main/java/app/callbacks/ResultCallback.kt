/*
 * Lets a receiver learn of either a cancellation or a text message.
 */
package app.callbacks

interface ResultCallback {
    fun onCancel()
    fun onMessage(msg: String)
}
