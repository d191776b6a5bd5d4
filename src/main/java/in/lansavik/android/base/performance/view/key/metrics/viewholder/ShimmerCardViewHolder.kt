/*
 * Shows a shimmering placeholder card sized either to a given width or to fill its parent. For a
 * real card with no metrics yet, it asks the shared view model to load breakdown metrics and then
 * reports the bound position through a consumer. Loading waits until the view is attached, because
 * the view model can only be found through the attached view tree.
 */
package `in`.lansavik.android.base.performance.view.key.metrics.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.core.util.Consumer
import com.facebook.shimmer.ShimmerFrameLayout
import com.getvymo.android.R
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.performance.key.metrics.Card

class ShimmerCardViewHolder(view: View) : KeyMetricsParentViewHolder(view) {

    private val shimmerLayout: ShimmerFrameLayout = view.findViewById(R.id.shimmer_layout)

    /**
     * Restarts the shimmer and sizes the card. With a width, for example 320.7, the card is 320 px
     * wide (toInt truncates), 100 dp tall and has 6 dp margins. With null, it is match-parent
     * wide, wrap-content tall and has 12 dp margins.
     */
    fun applyLayoutParams(width: Double?) {
        shimmerLayout.startShimmer()

        val params = ViewGroup.MarginLayoutParams(
            width?.toInt() ?: ViewGroup.LayoutParams.MATCH_PARENT,
            width?.let { UiUtil.getDpToPixel(100) } ?: ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            val margin = UiUtil.getDpToPixel(
                width?.let { 6 } ?: 12
            )
            setMargins(margin, margin, margin, margin)
        }
        itemView.layoutParams = params
    }

    /**
     * Layout is applied first so that shimmer-only cards still get sized before the early return
     * below.
     */
    fun bind(width: Double? = null, card: Card, positionConsumer: Consumer<Int>) {
        applyLayoutParams(width)

        val context = card.context

        /**
         * Don't load the data for shimmer itself
         */
        if (context.source == "key_metrics_shimmer")
            return

        // A card that already carries metricsData gets no load, only layout.
        if (context.metricsData == null) {
            val position = bindingAdapterPosition
            if (itemView.isAttachedToWindow) {
                viewModel?.loadBreakdownMetrics(card) {
                    // Position is read at bind time, as the holder may be rebound before the load finishes.
                    positionConsumer.accept(position)
                }
            } else {
                // The listener removes itself on its first attach, so this bind triggers at most
                // one load.
                itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        itemView.removeOnAttachStateChangeListener(this)
                        viewModel?.loadBreakdownMetrics(card) {
                            positionConsumer.accept(position)
                        }
                    }
                    override fun onViewDetachedFromWindow(v: View) {}
                })
            }
        }
    }
}
