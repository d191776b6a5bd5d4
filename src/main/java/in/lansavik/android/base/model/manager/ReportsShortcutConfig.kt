/*
 * Sets up a reports shortcut card, which is disabled by default at position 1 with the title
 * "Favorites".
 */
package `in`.lansavik.android.base.model.manager

data class ReportsShortcutConfig(
    val enabled: Boolean = false,
    val cardPosition: Int = 1,
    val cardTitle: String = "Favorites"
)
