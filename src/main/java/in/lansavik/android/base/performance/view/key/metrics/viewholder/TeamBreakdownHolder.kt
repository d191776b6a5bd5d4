/*
 * Shows a team breakdown section: a vertical list of metric cards fed by the shared view model's
 * holderCards LiveData, shimmer placeholders while loading, an error view when the list is empty,
 * a show-more link driven by the card's "skip" value, a nudge button and chip filters. Actions
 * that reload data (show more, a chip click) set a pending flag and show shimmer. The LiveData
 * observer then renders the cards, hides the shimmer and consumes those flags. Observation and
 * chip setup need the view tree, so bind defers them until the view is attached.
 */
package `in`.lansavik.android.base.performance.view.key.metrics.viewholder

import app.keymetrics.KeyMetricsCardAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.getvymo.android.R
import `in`.lansavik.android.base.insightsActions.AddInsightsActionsNudgeActivity
import `in`.lansavik.android.base.list.ChipFiltersView
import `in`.lansavik.android.base.performance.viewmodel.KeyMetricsViewModel
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.MarginItemDecoration
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.performance.key.metrics.Card
import `in`.lansavik.android.core.ui.customviews.CustomTextView

class TeamBreakdownHolder(itemView: View) : KeyMetricsParentViewHolder(itemView) {

    private val recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerView)
    private val showMoreView: CustomTextView = itemView.findViewById(R.id.tv_show_more)
    private val errorView: CustomTextView = itemView.findViewById(R.id.errorContainer)
    private val shimmerContainer: LinearLayout = itemView.findViewById(R.id.shimmer_container)
    private val notificationButton = itemView.findViewById<AppCompatImageView>(R.id.ic_nudge_click)
    /**
     * The last bound card, read later by show-more, the nudge button and the paging check.
     */
    private var card: Card? = null

    /**
     * Set by show-more and consumed by the next LiveData emission, which then rechecks the
     * show-more link.
     */
    private var pendingScroll = false
    /**
     * Set by a chip click. The next emission snaps the parent list to this holder, and until then
     * further chip clicks are not forwarded to the view model.
     */
    private var pendingSnap = false


    private var chipFilters: ChipFiltersView? = null

    /**
     * The last LiveData and owner pair that was observed, kept so that repeated binds do not stack
     * observers.
     */
    private var observedCards: LiveData<*>? = null
    private var observedOwner: LifecycleOwner? = null

    init {
        recyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = KeyMetricsCardAdapter()
        recyclerView.addItemDecoration(
            MarginItemDecoration(
                12,
                6
            )
        )

        showMoreView.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault())

        showMoreView.setOnClickListener(this::onShowMoreClick)
    }

    /**
     * Does nothing until a card has been bound. Otherwise it swaps the link for shimmer and
     * requests a reload; the observer finishes the work through pendingScroll.
     */
    private fun onShowMoreClick(view: View?) {
        val card = this.card ?: return


        pendingScroll = true
        showMoreView.visibility = View.GONE
        shimmerContainer.visibility = View.VISIBLE
        errorView.visibility = View.GONE

        addShimmerCards()

        this.viewModel?.loadKeyMetrics(card, false)
    }

    /**
     * Clears the submitted list so a recycled holder does not keep cards from its previous
     * binding.
     */
    fun resetState(isFirstCardInSection: Boolean) {
        (recyclerView.adapter as KeyMetricsCardAdapter).submitList(null)

        setShimmerVisible(isFirstCardInSection)

        addShimmerCards()
    }


    /**
     * The child-count guard means repeated reload triggers never inflate more than one set of
     * placeholders. Hiding the shimmer empties the container, so the next call inflates fresh
     * placeholders.
     */
    private fun addShimmerCards() {
        if (shimmerContainer.childCount != 0)
            return

        setShimmerVisible(true)
        setErrorVisible(false)


        repeat(2) {
            val view = LayoutInflater.from(itemView.context)
                .inflate(R.layout.shimmer_performance_summary_cards, null)
            val holder = ShimmerCardViewHolder(view)
            // These placeholders are inflated without a parent, so null gives them match-parent
            // width, wrap-content height and 12 dp margins.
            holder.applyLayoutParams(null)
            shimmerContainer.addView(holder.itemView)
        }
    }

    /**
     * Stores the card, hides the shimmer and updates show-more right away. Observing and chip
     * setup run now if the view is attached, otherwise on its first attach, by which time card has
     * been set.
     */
    fun bind(card: Card) {
        if (itemView.isAttachedToWindow) {
            val lifeCycleOwner = itemView.findViewTreeLifecycleOwner()
            if (lifeCycleOwner != null) {
                observeData(lifeCycleOwner)
            }
            val vm = viewModel
            // Chip filters are created and inflated once per holder, and only when a view model
            // exists.
            if (chipFilters == null && vm != null) {
                chipFilters = ChipFiltersView(ChipFilterListener(vm, this))
                chipFilters?.inflateInto(
                    itemView.findViewById<ViewGroup>(
                        R.id.chipsFiltersContainer
                    )
                )
            }
        } else {
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    itemView.removeOnAttachStateChangeListener(this)
                    v.findViewTreeLifecycleOwner()?.let {
                        observeData(it)
                    }
                    if (chipFilters == null && viewModel != null) {
                        chipFilters = ChipFiltersView(ChipFilterListener(viewModel!!, this@TeamBreakdownHolder))
                        chipFilters?.inflateInto(
                            itemView.findViewById<ViewGroup>(
                                R.id.chipsFiltersContainer
                            )
                        )
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {}
            })
        }
        this.card = card

        setShimmerVisible(false)
        updateShowMoreVisibility()
    }

    /**
     * Only changes visibility when next["skip"] exists: 20 shows the link, -1 hides it. With no
     * next or no skip entry, the current visibility stays as it is.
     */
    private fun updateShowMoreVisibility() {
        card?.context?.metricsData?.next?.get("skip")?.let { skipCount ->
            showMoreView.visibility =
                if (skipCount != -1) View.VISIBLE else View.GONE
        }
    }

    private fun observeData(owner: LifecycleOwner) {
        // Without a view model nothing is observed.
        val liveData = this.viewModel?.holderCards ?: return
        // One observer per live data and owner; a destroyed owner drops its observer itself.
        if (liveData === observedCards && owner === observedOwner) return
        observedCards = liveData
        observedOwner = owner
        // An empty list shows the error view and hides the nudge. A non-empty list shows the
        // recycler and lets the nudge appear if the card has notification fields.
        liveData.observe(owner) { cards ->
            setShimmerVisible(false)

            val adapter = recyclerView.adapter as KeyMetricsCardAdapter
            adapter.submitList(cards)

            setErrorVisible(cards.isEmpty())
            updateNudgeVisibility(cards.isEmpty())

            if (pendingSnap) {
                scrollParentToPosition()
                pendingSnap = false
            }

            if (pendingScroll) {
                // The show-more check runs 500 ms after the emission, against the card this holder
                // kept.
                recyclerView.postDelayed({
                    updateShowMoreVisibility()
                }, 500)
                pendingScroll = false
            }
        }
    }


    /**
     * The error view and the list take turns being visible. Showing the error also hides the nudge
     * and show-more; hiding it leaves them unchanged.
     */
    private fun setErrorVisible(visible: Boolean) {
        errorView.visibility = if (visible) View.VISIBLE else View.GONE
        recyclerView.visibility = if (visible) View.GONE else View.VISIBLE
        if (visible) {
            notificationButton.visibility = View.GONE
            showMoreView.visibility = View.GONE
        }
    }

    private fun setShimmerVisible(visible: Boolean) {
        shimmerContainer.visibility = if (visible) View.VISIBLE else View.GONE
        recyclerView.visibility = if (visible) View.GONE else View.VISIBLE
        if (visible) {
            notificationButton.visibility = View.GONE
            setErrorVisible(false)
        } else {
            shimmerContainer.removeAllViews()
        }
    }


    private fun scrollParentToPosition() {

        // If the item is not directly inside a RecyclerView, nothing scrolls. Posting delays the
        // snap until the current layout pass is done.
        val parentRecyclerView = itemView.parent as? RecyclerView
        parentRecyclerView?.post {
            snapToPosition(parentRecyclerView, this)
        }
    }

    private fun snapToPosition(
        parentRecyclerView: RecyclerView,
        holder: TeamBreakdownHolder
    ) {
        CommonUtils.smoothSnapToPosition(
            parentRecyclerView,
            holder.bindingAdapterPosition,
            -1
        )

    }

    private fun bindNudgeClick() {
        notificationButton.setOnClickListener(this::onNudgeClick)
    }

    /**
     * The nudge button is shown only when the card has notification fields and the list is not
     * empty.
     */
    private fun updateNudgeVisibility(empty: Boolean) {
        val nudgeFields = card?.context?.metricsData?.notificationMeta?.fields
        if (nudgeFields != null && !empty) {
            bindNudgeClick()
            notificationButton.visibility = View.VISIBLE
        } else {
            notificationButton.visibility = View.GONE
        }

    }

    /**
     * Does nothing unless the context resolves to an activity and the card has notificationMeta.
     */
    private fun onNudgeClick(view: View?) {
        CommonUtils.getActivity(itemView.context)?.let { activity ->
            card?.context?.metricsData?.notificationMeta?.let { nudgeSheetData ->
                AddInsightsActionsNudgeActivity.start(activity, nudgeSheetData, true)
            }
        }
    }

    /**
     * Listens for changes on chips filters.
     *
     * Their changes cause data reload and need to reset view states.
     */
    private class ChipFilterListener(
        private val model: KeyMetricsViewModel,
        private val holder: TeamBreakdownHolder
    ) : ChipFiltersView.ChipFiltersViewModel {
        /**
         * Only the first click before the next emission reaches the view model, as pendingSnap
         * blocks the rest. Each click still shows shimmer. isPrimary is not used.
         */
        override fun onChipFilterClick(code: CodeName, isPrimary: Boolean) {
            if (!holder.pendingSnap) {
                model.createPrimaryChipListener().onChipFilterClick(code)
            }
            holder.pendingSnap = true
            holder.addShimmerCards()
        }

        /**
         * Each call gets its input fields from a newly created primary chip listener.
         */
        override fun getInputFields(): LiveData<out InputFieldType?> =
            model.createPrimaryChipListener().getInputFields()
    }
}
