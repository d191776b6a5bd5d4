/*
 * Binds one PerfSnapShotCard into a metric card inside a RecyclerView and handles taps on it.
 * bindItem sizes the item, stores the caller's position callback and builds a
 * PerformanceSnapshotItem that carries the click handler and supplies the value painted on the
 * progress bar. A tap on the card container opens the performance tab. If the card's result holds
 * an error, the tap instead asks the inherited view model to reload that card's metrics. The
 * reload sets the binding's loading flag. RefetchRunnable, posted on the RecyclerView from the
 * view model's callback, clears that flag and reports the holder's adapter position. When the item
 * is detached, AttachListener defers these steps to its next attach.
 */
package `in`.lansavik.android.base.hello.performancetabsnapshotcard.view

import app.performance.PerformanceTracker
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.getvymo.android.R
import app.databinding.PerfSnapshotMetricCardBinding
import events.EventBus
import `in`.lansavik.android.base.performance.view.PerformanceTabFragment
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.performance.snapshot.PerfSnapShotCard
import app.ui.model.FragmentEntry
import performance.snapshot.PerformanceSnapshotItem

/**
 * View holder used to bind a performance snapshot card item
 */
class PerfSnapCardViewHolder(
    private val binding: PerfSnapshotMetricCardBinding,
) : PerfSnapCardParentViewHolder(binding.root) {
    /**
     * No-op until bindItem supplies the real consumer, so a refetch that finishes before any bind
     * reports nowhere.
     */
    private var positionCallback: Consumer<Int> = Consumer(this@PerfSnapCardViewHolder::ignorePosition)

    /**
     * A null width falls back to WRAP_CONTENT, and widths are truncated by toInt, so 180.7 becomes
     * 180 pixels. The new MarginLayoutParams start with zero margins.
     */
    fun setCardWidth(width: Double?) {
        itemView.layoutParams = ViewGroup.MarginLayoutParams(
            (width ?: ViewGroup.LayoutParams.WRAP_CONTENT).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
    }

    fun bindItem(
        width: Double?,
        card: PerfSnapShotCard,
        positionConsumer: Consumer<Int>,
    ) {
        setCardWidth(width)
        // Replaced on every bind, so a recycled holder reports to the latest consumer.
        this.positionCallback = positionConsumer
        val progress = binding.progressBar
        bindProgress(card, progress)
    }

    private fun ignorePosition(position: Int?) {
    }

    private fun bindProgress(
        card: PerfSnapShotCard,
        bar: ProgressBar,
    ) {
        val context = binding.root.context

        val listener = getCLickListener()

        val item = PerformanceSnapshotItem(card, context, listener)
        binding.setVariable(22, item)

        val result = card.result

        // With a null result the bar is not repainted and keeps what it showed before, for example
        // from a recycled card.
        if (result != null) {
            val progressTypeSettings = card.progressTypeSettings
            // Takes the first setting whose goalProgressType equals the target's progressType.
            // Null settings or no match fall back to the text color resource.
            val goalProgressType = progressTypeSettings?.firstOrNull { it.goalProgressType == result.metric?.target?.progressType }
            val color =
                goalProgressType?.color?.let(Color::parseColor)
                    ?: ContextCompat.getColor(itemView.context, R.color.vymo_text_color_2)
            UiUtil.paintHorizontalProgressBar(bar, item.value, color)
        }
    }

    /**
     * Create click listener
     */
    private fun getCLickListener(): (View, PerfSnapShotCard) -> Unit =
        { view, card ->
            if (view.id == R.id.perf_snapshot_metric_card_container) {
                // Reached only for taps on the card container; the click is tracked with its card
                // before the action is chosen.
                PerformanceTracker.trackSnapshotClicked(false, card)
                val result = card.result
                // TextUtils.isEmpty is true for a null result or a null error, so only a non-empty
                // error string triggers a retry.
                if (!TextUtils.isEmpty(result?.error)) { // retry
                    reFetchSnapShotMetricData(card)
                } else { // move to performance screen
                    EventBus.getDefault().post(FragmentEntry(PerformanceTabFragment(), false, false, false))
                }
            }
        }

    private fun reFetchSnapShotMetricData(card: PerfSnapShotCard) {
        // The parent RecyclerView is needed to post the completion. If the parent is not a
        // RecyclerView, nothing happens and loading stays unset.
        if (ViewCompat.isAttachedToWindow(itemView)) { // check if item is attached
            val view = (itemView.parent as? RecyclerView) ?: return
            binding.loading = true
            // The completion is posted to the RecyclerView, so the loading flag is cleared on the
            // UI thread after the view model's callback.
            fragmentViewModel?.loadCardMetrics(card) { view.post(RefetchRunnable(this)) }
        } else { // listen to change attach state
            itemView.addOnAttachStateChangeListener(AttachListener(itemView, this, card))
        }
    }

    /**
     * Listener responsible for executing fetch method when the view gets attached
     */
    private class AttachListener(
        private val root: View,
        private val holder: PerfSnapCardViewHolder,
        private val card: PerfSnapShotCard,
    ) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) {
            // Removed first, so each deferred retry runs at most once per tap.
            root.removeOnAttachStateChangeListener(this)
            val view = (holder.itemView.parent as? RecyclerView) ?: return
            holder.binding.loading = true
            holder.fragmentViewModel?.loadCardMetrics(card) { view.post(RefetchRunnable(holder)) }
        }

        override fun onViewDetachedFromWindow(view: View) {
        }
    }

    /**
     * Clears the loading state and reports the item position once the metric data is fetched
     */
    private class RefetchRunnable(private val holder: PerfSnapCardViewHolder) : Runnable {
        override fun run() {
            holder.binding.loading = false
            // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) if the holder was unbound in
            // the meantime, and is passed on as is.
            holder.positionCallback.accept(holder.bindingAdapterPosition)
        }
    }
}
