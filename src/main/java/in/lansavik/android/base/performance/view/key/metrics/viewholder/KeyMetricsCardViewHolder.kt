/*
 * Shows a horizontal strip of key-metric cards inside a performance list row, fed by the
 * KeyMetricsViewModel that the parent holder supplies. bind stores the row item and waits until
 * the view is attached and has a lifecycle owner. It then passes a user id from a Pair response to
 * the model, registers LiveData observers, and starts a reset or an initial load. The cards
 * observer trims the list, adds a show-all card, writes the result back into the row item, picks a
 * grid or linear layout and submits the list to the adapter. The loading observer shows or hides
 * the error container.
 */
package `in`.lansavik.android.base.performance.view.key.metrics.viewholder

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.getvymo.android.R
import app.databinding.SimpleFrameBinding
import `in`.lansavik.android.base.list.ChipFiltersView
import app.keymetrics.KeyMetricsCardAdapter
import `in`.lansavik.android.base.performance.viewmodel.KeyMetricsViewModel
import `in`.lansavik.android.base.util.ui.addHorizontalCustomScrollBar
import `in`.lansavik.android.core.models.performance.RVPerformanceCard
import `in`.lansavik.android.core.models.performance.key.metrics.Card
import `in`.lansavik.android.core.models.performance.key.metrics.CardContext
import app.ui.model.LabeledToggle

class KeyMetricsCardViewHolder(itemView: View) : KeyMetricsParentViewHolder(itemView) {

    companion object {
        /**
         * Number of real metric cards kept before the show-all card is added, so a list of 8 cards
         * becomes 5 cards plus one show-all entry, 6 in all.
         */
        private const val MAX_KEY_METRIC_COUNT = 5
    }

    private val recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerView)
    /**
     * Row item from the latest bind; the cards observer writes the displayed list into its
     * response, so it reflects the most recently bound row.
     */
    private var currentItem: RVPerformanceCard? = null
    private val errorContainer: ConstraintLayout = itemView.findViewById(R.id.errorContainer)
    private val customScrollContainer: FrameLayout = itemView.findViewById(R.id.recycler_custom_scroll)
    private val gridLayoutManager: GridLayoutManager
    private val linearLayoutManager: LinearLayoutManager
    /**
     * Model and observers from the previous setUpObservers call are kept so that a rebind first
     * detaches them from the old model instead of stacking a second set.
     */
    private var observedModel: KeyMetricsViewModel? = null
    private var cardsObserver: Observer<List<Card>>? = null
    private var loadingObserver: Observer<Boolean>? = null

    init {
        setUpAdapter()
        // Two rows scrolling horizontally, so items fill column by column.
        gridLayoutManager = GridLayoutManager(itemView.context, 2, GridLayoutManager.HORIZONTAL, false)
        linearLayoutManager = LinearLayoutManager(itemView.context, GridLayoutManager.HORIZONTAL, false)
    }

    private fun setUpObservers(owner: LifecycleOwner, model: KeyMetricsViewModel) {
        // Observers are removed by instance from the old model's LiveData; the new ones are tied
        // to the given owner and stop when it is destroyed.
        observedModel?.let { old ->
            cardsObserver?.let { old.cardsLiveData.removeObserver(it) }
            loadingObserver?.let { old.loadingLiveData.removeObserver(it) }
        }
        observedModel = model
        model.cardsLiveData.observe(owner, Observer<List<Card>> { cards ->
            val source = cards.firstOrNull()?.context?.source
            // Shimmer placeholders are shown as they are; real metrics are cut down and get a "show all" item
            val shouldTrim = cards.isNotEmpty() && !(source != null && source.contains("key_metrics_shimmer"))
            // Example: 3 real cards become 3 plus show-all, 4 items, so the grid is chosen below;
            // an empty list or a shimmer list passes through unchanged.
            val newList = if (shouldTrim) {
                (cards.filterIndexed { i, _ -> i < MAX_KEY_METRIC_COUNT } as MutableList<Card>).apply {
                    // The show-all entry carries the same marker string in its constructor and in
                    // its CardContext, and its title comes from the string resource.
                    add(Card(null, null, "show_all_metrics").apply {
                        title = itemView.context.getString(R.string.perf_show_all_key_metrics)
                        context = CardContext("show_all_metrics")
                    })
                }
            } else {
                cards
            }

            // Replaces whatever response the row item held, including a Pair or LabeledToggle that
            // bind checks, with the list now on screen.
            currentItem?.response = newList

            // More than 3 items use the two-row grid, so 4 or more cards show as two rows; 3 or
            // fewer stay in a single row.
            recyclerView.layoutManager = if (newList.size > 3) gridLayoutManager else linearLayoutManager
            // Binds the scroll-bar frame on each emission and attaches the custom horizontal
            // scroll bar only when a binding is obtained.
            DataBindingUtil.bind<SimpleFrameBinding>(customScrollContainer)?.let {
                recyclerView.addHorizontalCustomScrollBar(it)
            }
            (recyclerView.adapter as KeyMetricsCardAdapter).submitList(newList)
        }.also { cardsObserver = it })

        // Loading flag emissions go straight to showError, so true shows the error container and
        // false hides it.
        model.loadingLiveData.observe(owner, Observer(::showError).also { loadingObserver = it })
    }

    // Init Methods
    private fun setUpAdapter() {
        recyclerView.adapter = KeyMetricsCardAdapter()
    }


    private fun showError(isError: Boolean) {
        errorContainer.visibility = if (isError) View.VISIBLE else View.GONE
    }

    fun bind(item: RVPerformanceCard) {
        currentItem = item

        if (!itemView.isAttachedToWindow) {
            if (itemView.isAttachedToWindow) {
                val chipsFiltersView = itemView.findViewById<LinearLayout>(R.id.chipsFiltersContainer)
                viewModel?.apply {
                    this.summary = true
                    val typeViewGroup = ChipFiltersView(this.createTypeChipListener())
                    typeViewGroup.inflateInto(chipsFiltersView)
                }
            } else {
                // While detached, a one-shot listener waits for attachment, then puts the model in
                // summary mode and inflates a ChipFiltersView built from its type-chip listener
                // into the chips container.
                itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View?) {
                        // Removed first, so this setup runs for a single attachment rather than on
                        // every later reattach.
                        itemView.removeOnAttachStateChangeListener(this)
                        val chipsFiltersView = itemView.findViewById<LinearLayout>(R.id.chipsFiltersContainer)
                        viewModel?.apply {
                            this.summary = true
                            val typeViewGroup = ChipFiltersView(this.createTypeChipListener())
                            typeViewGroup.inflateInto(chipsFiltersView)
                        }
                    }
                    override fun onViewDetachedFromWindow(v: View?) {}
                })
            }
        }

        // The lifecycle owner is looked up in the view tree only once attached; with no owner or
        // no model, nothing is observed or loaded.
        if (itemView.isAttachedToWindow) {
            itemView.findViewTreeLifecycleOwner()?.let { owner ->

                viewModel?.let { model ->
                    // Get the user id from response
                    if (item.response is Pair<*, *>) {
                        ((item.response as? Pair<*, *>)?.second as String?)?.let { model.setUserId(it) }
                    }

                    // A LabeledToggle response forces a reset and reload once the observers are in
                    // place.
                    var reload = false
                    if (item.response is LabeledToggle) {
                        reload = true
                    }

                    // Observers are registered before any load, so emissions caused by
                    // resetAndReload or loadList reach this holder.
                    setUpObservers(owner, model)

                    if (reload) {
                        model.resetAndReload()
                    }

                    // Loads only when the current value is an empty list; a null value or a
                    // non-empty list does not call loadList.
                    if (model.cardsLiveData.value?.isEmpty() == true) {
                        model.loadList()
                    }
                }

            }
        } else {
            // The same sequence is deferred to the first attachment, and the listener removes
            // itself so it runs once.
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View?) {
                    itemView.removeOnAttachStateChangeListener(this)

                    itemView.findViewTreeLifecycleOwner()?.let { owner ->

                        viewModel?.let { model ->
                            // Get the user id from response
                            if (item.response is Pair<*, *>) {
                                ((item.response as? Pair<*, *>)?.second as String?)?.let { model.setUserId(it) }
                            }

                            var reload = false
                            if (item.response is LabeledToggle) {
                                reload = true
                            }

                            setUpObservers(owner, model)

                            if (reload) {
                                model.resetAndReload()
                            }

                            if (model.cardsLiveData.value?.isEmpty() == true) {
                                model.loadList()
                            }
                        }
                    }
                }

                override fun onViewDetachedFromWindow(v: View?) {
                }
            })
        }

    }


}
