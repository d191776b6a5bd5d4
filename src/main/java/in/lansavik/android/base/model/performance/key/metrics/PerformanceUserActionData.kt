/*
 * Mutable state for a performance user action, with a click listener that does nothing by default.
 */
package `in`.lansavik.android.base.model.performance.key.metrics

import android.view.View

data class PerformanceUserActionData(
    var subordinateCount: Int = 0,
    var phoneVisible: Boolean = false,
    var nudgeEnabled: Boolean = false,
    var onClickListener: View.OnClickListener = View.OnClickListener { }
) {
    // Recomputed on each read and true only when both phoneVisible and nudgeEnabled are; as a body
    // property it is left out of equals and copy.
    val overFlowEnabled: Boolean
        get() = phoneVisible && nudgeEnabled
}
