/*
 * Sets the leaderboard self-top binding's lifecycle owner from the parent's view tree on the
 * parent's first attach, then unregisters itself so it runs once.
 */
package `in`

import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.databinding.LeaderboardSelfTopBinding

class AttachLeaderboardV2Listener(
    private val parent: View,
    private val binding: LeaderboardSelfTopBinding
) :
    View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        parent.removeOnAttachStateChangeListener(this)
        binding.lifecycleOwner = view.findViewTreeLifecycleOwner()
    }

    override fun onViewDetachedFromWindow(view: View) {
    }
}
