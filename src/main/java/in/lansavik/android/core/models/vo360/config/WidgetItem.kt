/*
 * Describes a widget with a required code, type and title, and optional payload data.
 */
package `in`.lansavik.android.core.models.vo360.config

data class WidgetItem(
    val code: String,
    val type: String,
    val title: String,
    val data: WidgetItemData?,
) {
    companion object {
        const val WIDGET_TYPE_SHORTCUT = "shortcut"
    }
}
