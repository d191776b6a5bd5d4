/*
 * Shows a card with a progress bar of completed versus total activity counts, filled from metric
 * records that are cached on the card or fetched through a CardMetricsViewModel. bind wires the
 * view model and views, then renders the cached response or, on the manager dashboard, requests
 * one. If the item view is not yet attached, the same steps are deferred to a one-shot attach
 * listener. Chip filter clicks record the chosen code on the card context and reload with it. Late
 * fetch results are dropped once the holder has been rebound to another card.
 */
package `in`.lansavik.android.base.performance.view.voCard

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import app.databinding.CoachActivityCompletedCardBinding
import app.performance.PerformanceCardUtils
import app.performance.viewmodel.CardMetricsViewModel
import app.performance.viewmodel.CardMetricsViewModelFactory
import app.settings.AppConfig
import com.getvymo.android.R
import `in`.lansavik.android.base.list.ChipFiltersView
import `in`.lansavik.android.base.performance.repository.PerformanceTabRepositoryImpl
import `in`.lansavik.android.base.util.FilterUtil
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.manager.cards.ProgressBarVisualisation
import `in`.lansavik.android.core.models.manager.metrics.IntegerValue
import `in`.lansavik.android.core.models.manager.metrics.MetricRecordSet
import `in`.lansavik.android.core.models.viewmodel.manager.CardViewModel

class ActivitiesProgressCardViewHolder(private val binding: CoachActivityCompletedCardBinding) :
    CoachCardsBaseViewHolder(binding.getRoot()) {

    /**
     * Builds the chip filter adapter for one card; getInputFields wraps the card's current filter
     * in a new LiveData on every call.
     */
    private fun createChipFiltersListener(model: CardViewModel): ChipFiltersView.ChipFiltersViewModel {
        return object : ChipFiltersView.ChipFiltersViewModel {
            override fun getInputFields(): LiveData<InputFieldType?> =
                MutableLiveData(
                    getFilter(model)
                )

            override fun onChipFilterClick(codeName: CodeName, selected: Boolean) {
                val filterValue = codeName.code
                // The chosen code is stored under the card's date range filter key, so a later
                // bind of the same card keeps the selection.
                model.cardContext.selectedFilters[model.cardContext.dateRangeFilter] = filterValue
                val type = getFilter(model)
                type?.setValue(filterValue)
                // A null chip code throws here before any request is made.
                loadCards(filterValue!!)
            }
        }
    }

    private lateinit var tvActivitiesTitle: TextView
    private lateinit var tvActivitiesValue: TextView
    private lateinit var mProgressBarActivities: ProgressBar

    private fun bindActivitiesViews() {
        tvActivitiesTitle = binding.completedBadge.primaryText
        tvActivitiesValue = binding.completedBadge.secondaryText
        mProgressBarActivities = binding.completedBadge.progressBar

        // Assumes the progress drawable is a LayerDrawable; layer 1 is the one tinted with the
        // secondary colour, while the other layers keep their own colours.
        val layerDrawable = mProgressBarActivities.getProgressDrawable() as LayerDrawable
        val progressLayer: Drawable = layerDrawable.getDrawable(1)
        progressLayer.setColorFilter(UiUtil.getSecondaryColor(), PorterDuff.Mode.SRC_IN)
    }

    private fun renderActivitiesProgress(
        valueText: String,
        metricLabel: String,
        currentItems: MutableList<IntegerValue>,
        completedItems: MutableList<IntegerValue>
    ) {
        tvActivitiesValue.text = valueText

        // Title lookup: a configured label for the metric wins; with no metrics map the title is
        // blank; with a map lacking the key it falls back to the activity history string.
        val customValue: String? = AppConfig.getMetrics()?.get(metricLabel)
        tvActivitiesTitle.text = if (customValue != null) customValue else if (AppConfig.getMetrics() == null) "" else (itemView
            .getContext().getString(R.string.activity_history))


        // Max is the sum of the total items and progress is the sum of the progress items, e.g.
        // totals 5 and 3 with progress 2 and 4 give max 8 and progress 6.
        mProgressBarActivities.setMax(currentItems.sumOf { it.value.toInt() })
        mProgressBarActivities.setProgress(completedItems.sumOf { it.value.toInt() })
    }


    private fun applyMetricRecords(records: MetricRecordSet) {
        showProgress(true)
        showError(false)
        // Caching the records on the card lets a later bind render them without fetching again.
        card.response = records
        // The card's visualisation must be a ProgressBarVisualisation, or this cast throws.
        val visualisation = getVisualisation(card) as ProgressBarVisualisation
        val splitItems = splitIntegerValues(records, visualisation)
        val currentItems = splitItems.first
        val completedItems = splitItems.second
        // The text reads progress sum over total sum, e.g. "6 / 8" for the example above.
        val currentValue: Int = completedItems.sumOf { it.value.toInt() }
        val completedValue: Int = currentItems.sumOf { it.value.toInt() }
        renderActivitiesProgress(
            currentValue.toString() + " / " + completedValue.toString(),
            visualisation.metrics.get("progress") as String,
            currentItems,
            completedItems
        )
        showProgress(false)
    }

    private fun splitIntegerValues(
        set: MetricRecordSet,
        visualisation: ProgressBarVisualisation
    ): Pair<MutableList<IntegerValue>, MutableList<IntegerValue>> {
        // Only IntegerValue metrics take part; the "total" and "progress" names from the
        // visualisation are matched case-sensitively, and one metric may match both.
        val integerMetrics = set.metrics.filterIsInstance<IntegerValue>()

        val currentItems = integerMetrics.filter {
            it.metric.equals(visualisation.metrics.get("total"), ignoreCase = false)
        }.toMutableList()

        val completedItems = integerMetrics.filter {
            it.metric.equals(visualisation.metrics.get("progress"), ignoreCase = false)
        }.toMutableList()

        return Pair(currentItems, completedItems)
    }


    /**
     * An empty chipId is passed when no chip was chosen.
     */
    private fun loadCards(chipId: String = "") {
        showProgress(true)

        var riles: String = ""
        // The shared pass-down filters are serialized to JSON only when source is empty; otherwise
        // an empty string is sent.
        if (TextUtils.isEmpty(source)) {
            riles = Gson.getInstance()
                .toJson(PerformanceCardUtils.passDownRequest.filters)
        }

        val request: String = FilterUtil.getBasicFilterForCards(
            card.cardContext.module,
            chipId,
            source,
            null,
            riles
        )

        val requestedCard = card
        // Identity check: if the holder was rebound to a different card before the result arrives,
        // the result is ignored.
        viewModel.fetchMetrics(card, request) { result: Any? ->
            if (this.card === requestedCard) {
                this.onCardsLoaded(
                    result
                )
            }
        }

        // This runs as soon as the fetch is issued; applyMetricRecords shows and hides the
        // progress again when data arrives.
        showProgress(false)
    }

    private fun onCardsLoaded(result: Any?) {
        // A String result turns on the error state; null or any other type leaves the view
        // unchanged.
        if (result is MetricRecordSet) {
            applyMetricRecords(result)
            showError(false)
        } else if (result is String) {
            showError(true)
        }
    }

    fun bind(item: CardViewModel, position: Int) {
        this.card = item

        // View tree owners are only found once the view is attached, so unattached views wait for
        // the attach listener below.
        if (ViewCompat.isAttachedToWindow(itemView)) {
            val conf = position.toString()
            val defaultViewModelStoreOwner: ViewModelStoreOwner? =
                itemView.findViewTreeViewModelStoreOwner()
            if (defaultViewModelStoreOwner != null) {
                val insights = PerformanceTabRepositoryImpl(
                    itemView.getContext()
                )
                val cardViewModelFactory: ViewModelProvider.Factory =
                    CardMetricsViewModelFactory(
                        insights
                    )

                val viewModelProvider = ViewModelProvider(
                    defaultViewModelStoreOwner,
                    cardViewModelFactory
                )
                // The key is the adapter position, so every holder bound at the same position
                // shares one view model in the owner's store; without an owner the previous
                // viewModel is kept.
                this.viewModel =
                    viewModelProvider.get(
                        conf,
                        CardMetricsViewModel::class.java
                    )
            }
            bindViews()
            bindChipFilters(createChipFiltersListener(item), item)
            bindMyProfile(item)
            bind(item)
            setClickListeners(item)


            // Must follow bindViews and precede rendering, since the lateinit views are set here.
            bindActivitiesViews()


            // Only manager dashboard cards fetch when nothing is cached; elsewhere an uncached
            // card is left unfilled.
            if (this.card.cardPlace == CardViewModel.MANAGER_DASHBOARD) {
                val response = this.card.response
                if (response != null) {
                    applyMetricRecords(response)
                } else {
                    loadCards()
                }
            } else {
                val response = this.card.response
                if (response != null) {
                    applyMetricRecords(response)
                }
            }
        } else {
            itemView.addOnAttachStateChangeListener(
                ViewAttachBindListener(itemView, position, this, item)
            )
        }
    }

    /**
     * Replays bind's steps once the view is attached; it removes itself first so each registration
     * runs only once.
     */
    private class ViewAttachBindListener(
        private val target: View,
        private val position: Int,
        private val holder: ActivitiesProgressCardViewHolder,
        private val card: CardViewModel
    ) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            target.removeOnAttachStateChangeListener(this)

            val conf = position.toString()
            var defaultViewModelStoreOwner: ViewModelStoreOwner? = null
            defaultViewModelStoreOwner = holder.itemView.findViewTreeViewModelStoreOwner()

            if (defaultViewModelStoreOwner != null) {
                val insights = PerformanceTabRepositoryImpl(
                    holder.itemView.getContext()
                )
                val factory: ViewModelProvider.Factory =
                    CardMetricsViewModelFactory(
                        insights
                    )
                val viewModelProvider = ViewModelProvider(
                    defaultViewModelStoreOwner,
                    factory
                )
                holder.viewModel =
                    viewModelProvider.get(
                        conf, CardMetricsViewModel::class.java
                    )
            }

            holder.bindViews()
            holder.bindChipFilters(holder.createChipFiltersListener(card), card)
            holder.bindMyProfile(card)
            holder.bind(card)
            holder.setClickListeners(card)

            holder.bindActivitiesViews()


            if (holder.card.cardPlace == CardViewModel.MANAGER_DASHBOARD) {
                val response = holder.card.response
                if (response != null) {
                    holder.applyMetricRecords(response)
                } else {
                    holder.loadCards()
                }
            } else {
                val response = holder.card.response
                if (response != null) {
                    holder.applyMetricRecords(response)
                }
            }
        }

        /**
         * Nothing to undo on detach; the listener is already removed.
         */
        override fun onViewDetachedFromWindow(v: View) {
        }
    }

    companion object {
        const val VISIBLE_ITEM_LIMIT: Int = 8


    }
}
