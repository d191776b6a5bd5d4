/*
 * Shows a shimmering placeholder card in a RecyclerView and, for cards that have no result yet,
 * asks the fragment view model to load their metrics. bind always starts the shimmer and resizes
 * the item first. The load starts only once the item view is attached and has a RecyclerView
 * parent. When the load completes, the adapter position read at bind time is passed to the
 * callback, posted on that RecyclerView.
 */
package `in`.lansavik.android.base.hello.performancetabsnapshotcard.view

import android.view.View
import android.view.ViewGroup
import androidx.core.util.Consumer
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.getvymo.android.R
import `in`.lansavik.android.core.models.performance.snapshot.PerfSnapShotCard

class PerfSnapShimmerCardViewHolder(itemView: View) : PerfSnapCardParentViewHolder(itemView) {

    private val shimmerLayout: ShimmerFrameLayout = itemView.findViewById(R.id.shimmer_layout)

    /**
     * The ratio is truncated to whole pixels and used as the width, so 240.7 gives a width of 240;
     * a null ratio makes the width wrap its content.
     */
    fun startShimmer(widthRatio: Double?) {
        shimmerLayout.startShimmer()
        val width = widthRatio?.toInt() ?: ViewGroup.LayoutParams.WRAP_CONTENT
        val layoutParams = ViewGroup.MarginLayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        itemView.setLayoutParams(layoutParams)
    }

    fun bind(widthRatio: Double?, item: PerfSnapShotCard, callBack: Consumer<Int>) {
        startShimmer(widthRatio)
        // Items of type "shimmer" are only placeholders and never load data.
        if (item.type == "shimmer") {
            return
        }
        // A card that already holds a result needs no load, so binding it again does not fetch
        // again.
        if (item.result != null) { return }

        val position = bindingAdapterPosition
        // The parent RecyclerView is needed to post the callback. If the view is attached but its
        // parent is not a RecyclerView, or the view model is null, nothing is loaded.
        if (ViewCompat.isAttachedToWindow(itemView) == true) {
            (itemView.parent as? RecyclerView)?.let { recyclerView ->
                fragmentViewModel?.loadCardMetrics(item) {
                    // Posting defers the callback past any layout pass in progress. The position
                    // is read at bind time, as the holder may be rebound before the load finishes.
                    recyclerView.post {
                      callBack.accept(position)
                    }
                }
            }
        } else {
            itemView.addOnAttachStateChangeListener(
                object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        // The listener is removed first so the load starts on the first attach
                        // only, not on every later reattach.
                        itemView.removeOnAttachStateChangeListener(this)
                        (itemView.parent as? RecyclerView)?.let { recyclerView ->
                            fragmentViewModel?.loadCardMetrics(item) {
                                recyclerView.post {
                                    callBack.accept(position)
                                }
                            }
                        }
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                    }
                },
            )
        }
    }
}
