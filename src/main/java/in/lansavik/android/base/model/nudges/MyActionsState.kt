package `in`.lansavik.android.base.model.nudges

import android.view.View
import `in`.lansavik.android.base.util.ui.UiUtil

class MyActionsState {

    var firstText: String? = null
    var secondText: String? = null
    var thirdText: CharSequence? = null
    /**
     * Read from UiUtil each time, so it follows the current brand color.
     */
    val btnShowMoreColor: Int
        get() = UiUtil.getBrandedPrimaryColorWithDefault()
    var btnShowMoreClickListener: View.OnClickListener? = null
    var doneTextClickListener: View.OnClickListener? = null
    /**
     * These hold View visibility constants; 0 is View.VISIBLE, so everything starts shown.
     */
    var btnShowMoreVisible: Int = 0
    var animationVisible: Int = 0
    var doneTextVisible: Int = 0
    var haveBorder: Boolean = false

    var emptyStateVisible: Int = 0

}
