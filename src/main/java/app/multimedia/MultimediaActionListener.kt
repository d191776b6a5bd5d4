/*
 * Callback contract for reporting a permission result or a cancellation;
 * MultimediaUtils.notifyCancelled forwards to onCancelled.
 */
package app.multimedia

interface MultimediaActionListener {

    fun onPermissionResult(isGranted: Boolean)

    fun onCancelled()
}
