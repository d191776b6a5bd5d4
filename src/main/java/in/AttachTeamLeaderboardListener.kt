/*
 * On the parent's first attach to a window, unregisters itself and sets the team leaderboard
 * binding's lifecycle owner from the view tree.
 */
package `in`

import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.databinding.LeaderboardTeamBinding

class AttachTeamLeaderboardListener(private val parent: View, private val binding: LeaderboardTeamBinding) :
    View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        parent.removeOnAttachStateChangeListener(this)
        binding.lifecycleOwner = view.findViewTreeLifecycleOwner()
    }

    override fun onViewDetachedFromWindow(view: View) {}
}
