/*
 * Callback contract for clicking a nudge action, with the action's position, and for dismissing a
 * nudge; both carry a screen code.
 */
package app.nudges2

import `in`.lansavik.android.core.models.notification.ActionMeta
import `in`.lansavik.android.core.models.nudges.Nudge

interface NudgeActionListener {

    fun onNudgeActionClicked(nudge: Nudge, actionMeta: ActionMeta, actionPos: Int, screen: Int)

    fun onNudgeDismissed(nudge: Nudge, actionMeta: ActionMeta, screen: Int)
}
