/*
 * Bundles an optional action, landing tab and card id together.
 */
package `in`.lansavik.android.core.models.notification

data class ActionMeta(
    val action: String?,
    val landingTab: String?,
    val cardId: String?
)
