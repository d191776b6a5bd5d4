/*
 * Defers giving the completed-activity card binding a lifecycle owner until the parent attaches,
 * then removes itself so later attaches do nothing.
 */
package `in`

import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.databinding.CoachActivityCompletedCardBinding

class AttachVoCardDetailListener(
    private val parent: View,
    private val binding: CoachActivityCompletedCardBinding
) :
    View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        parent.removeOnAttachStateChangeListener(this)
        binding.lifecycleOwner = view.findViewTreeLifecycleOwner()
    }

    override fun onViewDetachedFromWindow(view: View) {
    }
}
