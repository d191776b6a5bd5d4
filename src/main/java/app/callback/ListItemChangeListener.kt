/*
 * Callback reporting an item's checked and enabled state, with optional progress and timestamp.
 */
package app.callback

interface ListItemChangeListener {
    fun onStateChanged(id: String, isChecked: Boolean, isEnabled: Boolean, progress: Float?, timestampMs: Long?)
}
