/*
 * Holds the action flags and click listener for a performance card's user row; the defaults show
 * no phone, no nudge and no subordinates.
 */
package app.performance.ui

import android.view.View

data class PerformanceUserActionData(
    var subordinateCount: Int = 0,
    var phoneVisible: Boolean = false,
    var nudgeEnabled: Boolean = false,
    var onClickListener: View.OnClickListener = View.OnClickListener { _ -> }
) {
    // True only when the phone is shown and nudging is enabled.
    val isPhoneVisibleAndNudgeEnabled: Boolean
        get() = phoneVisible && nudgeEnabled
}
