/*
 * Turns the linear card's action area into a horizontal scroll strip with an animated arrow hint.
 * getActionContainer shows the parent's action container and inflates the scroll layout into it.
 * It then tints the arrow, wires the scroll listener and returns the binding's inner layout for
 * callers to fill. The arrow moves from the start, stops and hides at the strip's right end, and
 * comes back at the left edge.
 */
package app.cards

import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import app.databinding.ActionButtonScrollContainerBinding
import `in`.lansavik.android.base.util.ui.UiUtil

class AnimatedCardHolder : LinearCardHolder() {

    override fun getActionContainer(): LinearLayout? {
        val container = super.getActionContainer()
        container?.visibility = View.VISIBLE
        val binding = ActionButtonScrollContainerBinding.inflate(
            LayoutInflater.from(
                container?.context
            )
        )
        container?.addView(binding.root)
        binding.image!!.setColorFilter(UiUtil.getBrandedPrimaryColorWithDefault())
        bindScrollListener(binding)
        return binding.layout
    }

    private fun bindScrollListener(binding: ActionButtonScrollContainerBinding) {
        // Positions between the two edges change nothing. The end test compares the content's
        // right edge with the visible right edge: content right 800, width 500 and scrollX 300
        // give 800 <= 800, so the arrow hides.
        binding.scrollView.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollX == 0) {
                binding.image!!.visibility = View.VISIBLE
                startArrowAnimation(binding.image!!)
            } else if (binding.scrollView.getChildAt(0).right
                <= binding.scrollView.width + scrollX
            ) {
                stopArrowAnimation(binding.image!!)
                binding.image!!.visibility = View.GONE
            }
        }
        binding.image!!.visibility = View.VISIBLE
        startArrowAnimation(binding.image!!)
    }

    private fun startArrowAnimation(view: ImageView) {
        // Shifts the arrow 20 px right over 500 ms; REVERSE with INFINITE swings it back and forth
        // until clearAnimation runs.
        val transAnimation: Animation =
            TranslateAnimation(0f, 20f, 0f, 0f)
        transAnimation.duration = 500
        transAnimation.repeatMode = TranslateAnimation.REVERSE
        transAnimation.repeatCount = TranslateAnimation.INFINITE
        view.startAnimation(transAnimation)
    }

    private fun stopArrowAnimation(view: ImageView) {
        view.clearAnimation()
    }
}
