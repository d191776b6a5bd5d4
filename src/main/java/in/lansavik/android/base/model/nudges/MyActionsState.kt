/*
 * Mutable holder of texts, click listeners and View visibility values for an actions panel.
 * Callers set the fields and read them back, and UiUtil recomputes the show-more colour on each
 * read.
 */
package `in`.lansavik.android.base.model.nudges

import android.view.View
import `in`.lansavik.android.base.util.ui.UiUtil

class MyActionsState {

    var firstText: String? = null
    var secondText: String? = null
    var thirdText: CharSequence? = null
    /**
     * This property has no backing field, so a branding change shows up on the next read.
     */
    val btnShowMoreColor: Int
        get() = UiUtil.getBrandedPrimaryColorWithDefault()
    var btnShowMoreClickListener: View.OnClickListener? = null
    var doneTextClickListener: View.OnClickListener? = null
    /**
     * These hold View visibility constants; everything starts shown.
     */
    var btnShowMoreVisible: Int = View.VISIBLE
    var animationVisible: Int = View.VISIBLE
    var doneTextVisible: Int = View.VISIBLE
    var haveBorder: Boolean = false

    /**
     * Like the flags above, this starts out VISIBLE.
     */
    var emptyStateVisible: Int = View.VISIBLE

}
