/*
 * Mutable holder of display settings for one bottom sheet entry, where every field except
 * defaultColor can be set freely.
 */
package app.card

import android.view.View
import `in`.lansavik.android.base.util.ui.UiUtil

class BottomSheetItem {
    /**
     * Computed on each read, not stored, so it reflects the current branded primary color; the
     * other colors stay 0 until assigned.
     */
    val defaultColor: Int
        get() = UiUtil.getBrandedPrimaryColorWithDefault()

    var backgroundColor: Int = 0

    var primaryClickListener: View.OnClickListener? = null

    var textColor: Int = 0

    var secondaryClickListener: View.OnClickListener? = null

    var buttonColor: Int = 0

    var iconResId: Int = 0

    var title: String? = null

    var isVisible: Boolean = false

    var subtitle: String? = null

    var message: CharSequence? = null
}
