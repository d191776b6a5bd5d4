/*
 * Callback run when a widget item is selected; the item may be null.
 */
package app.widgets

import `in`.lansavik.android.core.models.vo360.config.WidgetItem

interface WidgetItemListener {
    fun onWidgetItemSelected(item: WidgetItem?)
}
