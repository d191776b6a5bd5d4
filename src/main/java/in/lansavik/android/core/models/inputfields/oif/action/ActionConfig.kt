/*
 * Pairs nullable lists of input actions for success and failure.
 */
package `in`.lansavik.android.core.models.inputfields.oif.action

data class ActionConfig(
    val onSuccess: List<InputAction>?,
    val onFailure: List<InputAction>?
)
