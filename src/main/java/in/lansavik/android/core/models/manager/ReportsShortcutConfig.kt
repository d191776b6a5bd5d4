/*
 * Immutable settings; the no-arg constructor gives enabled false, position 1 and title
 * "Favorites".
 */
package `in`.lansavik.android.core.models.manager

data class ReportsShortcutConfig(
    val enabled: Boolean = false,
    val cardPosition: Int = 1,
    val cardTitle: String = "Favorites"
) {
    constructor() : this(false)
}
