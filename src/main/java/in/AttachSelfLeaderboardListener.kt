/*
 * Waits for the parent view's first attach, removes itself, then gives the self leaderboard
 * binding the lifecycle owner found from the attached view's tree.
 */
package `in`

import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.databinding.LeaderboardSelfViewHolderBinding

class AttachSelfLeaderboardListener(
    private val parent: View,
    private val binding: LeaderboardSelfViewHolderBinding
) :
    View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        parent.removeOnAttachStateChangeListener(this)
        binding.lifecycleOwner = view.findViewTreeLifecycleOwner()
    }

    override fun onViewDetachedFromWindow(view: View) {
    }
}
