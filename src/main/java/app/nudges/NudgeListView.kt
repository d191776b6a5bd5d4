/*
 * View contract for the nudge list. It covers loading, messages, the empty state and the touch
 * helper. It also covers request display, nudge detail, action and status by position, clearing,
 * and the count.
 */
package app.nudges

import androidx.recyclerview.widget.ItemTouchHelper
import `in`.lansavik.android.core.models.nudges.Nudge
import `in`.lansavik.android.core.models.nudges.NudgesRequestBody

interface NudgeListView {

    fun setLoading(isLoading: Boolean)

    fun showMessage(message: String)

    fun showEmptyState()

    fun getNudgeLayoutManager(): ItemTouchHelper

    fun showRequestEntity(requestBody: NudgesRequestBody.NudgeRequestEntity)

    fun showNudgeDetail(
        nudge: Nudge,
        origin: String?,
        position: Int,
    )

    fun clearNudges()

    fun showNudgeAction(
        nudge: Nudge,
        position: Int,
    )

    fun showNudgeStatus(
        nudge: Nudge,
        origin: String?,
        position: Int,
    )

    fun showCount(count: Int)
}
