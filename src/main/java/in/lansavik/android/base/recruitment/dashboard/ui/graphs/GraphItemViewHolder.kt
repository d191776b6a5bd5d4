/*
 * Shows one recycled graph card as a donut chart with a colour-coded legend, loading its data
 * through a FunnelCardViewModel. Once the item view is attached, bind sizes the card and writes
 * the graph's code, name and card type into the page. It then gets the view model from the view
 * tree's store owner, observes its cards response and asks it to fetch. handleDataState turns each
 * Result2 into a loading, error or rendered state, and renderResponse folds the grouped records
 * into at most five legend entries. A legend click either opens a bottom sheet of that entry's
 * sub-plots or passes the entry's meta to the view model's use cases.
 */
package `in`.lansavik.android.base.recruitment.dashboard.ui.graphs

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.View.OnAttachStateChangeListener
import android.view.ViewGroup.MarginLayoutParams

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner

import com.getvymo.android.R
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry

import app.recruitment.PlotItemClickListener
import app.recruitment.PlotItemViewHolder
import app.recruitment.dashboard.RecruitmentMockData
import app.result.Result2
import app.databinding.GraphItemBinding
import app.ui.adapter.ItemViewHolder

import funnel.FunnelCardViewType
import funnel2.FunnelCardViewModelFactory
import usecase.FunnelCardUseCases
import kotlinx.coroutines.Dispatchers

import `in`.lansavik.android.base.recruitment.dashboard.ui.selector.GraphItemSelectorBottomSheet
import `in`.lansavik.android.base.recruitment.funnel.viewmodel.FunnelCardViewModel
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.ui.ViewModelUtil
import `in`.lansavik.android.core.models.hello.ISolnConfigPage
import `in`.lansavik.android.core.models.recruitment.funnel.RecruitmentCardsApiResponse
import `in`.lansavik.android.core.models.recruitment.graph.GraphViewItem
import `in`.lansavik.android.core.models.recruitment.graph.PlotItem

/**
 * The activity supplies colours and strings and, when it is an AppCompatActivity, the fragment
 * manager for the sub-plot bottom sheet.
 */
class GraphItemViewHolder(viewDataBinding: ViewDataBinding, onItemClickListener: ItemViewHolder.ViewHolderClickListener, private val activity: Activity) : ItemViewHolder(viewDataBinding, onItemClickListener) {

    companion object {
        private val TAG = GraphItemViewHolder::class.java.simpleName
    }

    private var binding: GraphItemBinding? = viewDataBinding as GraphItemBinding?
    private var viewModel: FunnelCardViewModel? = null
    /**
     * Slice colours by rank; buildPlotItems takes them in order for non-zero records and wraps
     * round with modulo after the fifth.
     */
    private val colors = arrayOf(
            R.color.plot_item_first_level,
            R.color.plot_item_second_level,
            R.color.plot_item_third_level,
            R.color.plot_item_fourth_level,
            R.color.plot_item_fifth_level)

    /**
     * Created on first use by createViewModel and then reused for every later view-model request
     * from this holder.
     */
    private val useCase: Lazy<FunnelCardUseCases> = lazy {
        val useCases = FunnelCardUseCases(RecruitmentMockData.getRepository(), FunnelCardViewType.PipelineCardViewType())
        useCases
    }
    private var page: ISolnConfigPage? = null
    /**
     * Attach listener left by a bind that ran while the view was detached, kept so the next bind
     * can remove it before it fires with stale arguments.
     */
    private var pendingAttachListener: OnAttachStateChangeListener? = null

    private val plotClickListener = object : PlotItemClickListener {
        // Last sheet shown, so that a pick made inside it can dismiss it.
        private var bottomSheet: GraphItemSelectorBottomSheet? = null
        override fun onPlotItemClick(plotItem: PlotItem, analyticsCode: String?) {
            // Items with sub-plots and a title open a selector sheet listing the sub-plots. The
            // sheet gets this same listener, so a pick inside it comes back here and takes the
            // else branch if it has no sub-plots of its own.
            if (activity is AppCompatActivity && !plotItem.subPlots.isNullOrEmpty() && !plotItem.title.isNullOrEmpty()) {
                plotItem.subPlots?.let {
                    bottomSheet = GraphItemSelectorBottomSheet.newInstance(plotItem.title!!, it, analyticsCode)
                                ?.also { sheet ->
                                    sheet.plotItemClickListener = this
                                }
                    bottomSheet?.show(activity.supportFragmentManager,
                            if (bottomSheet != null)  GraphItemSelectorBottomSheet::class.java.simpleName else null)
                }
            } else {
                // Any other click forwards the item's meta to the use cases and closes the sheet
                // if one was shown. For plots made by buildPlotItems, the meta is the grouped
                // record set the plot came from.
                viewModel?.useCases?.onPlotItemSelected(plotItem.meta)
                bottomSheet?.dismiss()
            }
        }
    }

    /**
     * Returns null when the item view has no view-tree store owner, and bind calls this only once
     * the view is attached. Otherwise ViewModelUtil resolves the instance for this analytics code,
     * with a factory built from the holder's use cases and the IO dispatcher.
     */
    private fun createViewModel(analyticCode: String): FunnelCardViewModel? {
        itemView.findViewTreeViewModelStoreOwner()?.let { storeOwner ->
            return ViewModelUtil.getViewModelInstance<FunnelCardViewModel>(
                    storeOwner, FunnelCardViewModel::class.java,
                    FunnelCardViewModelFactory(getUseCase(), Dispatchers.IO), true, analyticCode)
        }
        return null
    }

    /**
     * Adds one entry and one colour per plot with a non-null count, keeping both lists
     * index-aligned so slice i gets the colour of the i-th counted plot. Plots without a count are
     * left out of the chart but still reach the legend.
     */
    private fun buildPieData(plots: List<PlotItem>?): PieData? {
        val entries = ArrayList<PieEntry>()
        val pieColors = ArrayList<Int>()
        plots?.let { items ->
            for (plot in items) {
                plot.count?.also {
                    entries.add(PieEntry(it.toFloat()))
                    pieColors.add(ContextCompat.getColor(activity, plot.color))
                }
            }
        }
        // For null or empty input renderResponse gets no data and leaves the chart as it was.
        if (plots.isNullOrEmpty()) {
            return null
        }
        val dataSet = PieDataSet(entries, "")
        dataSet.setDrawValues(false)
        dataSet.setSliceSpace(0f)
        dataSet.setColors(pieColors)
        val data = PieData(dataSet)
        data.setDrawValues(false)
        return data
    }

    /**
     * Turns grouped record sets into legend items, skipping zero-valued records and taking colours
     * in turn. Once four items exist and the current record is not the last in the raw list, it
     * and every later record go into one "others" item whose count is their sum and whose subPlots
     * hold them. For example, values 9,7,5,3,2,1 give items 9,7,5,3 plus "others" with count 3 and
     * sub-plots 2 and 1. Values 9,7,5,3,2 give five plain items, because the fifth record is the
     * last.
     */
    private fun buildPlotItems(response: RecruitmentCardsApiResponse): MutableList<PlotItem> {
        var others: PlotItem? = null
        var colorIndex = 0
        val listPlotItem = mutableListOf<PlotItem>()
        response.response?.groupedRecordSets?.also { listGroupedRecord ->
            listGroupedRecord.forEachIndexed { index, groupedRecordSets ->
                if (groupedRecordSets.value == 0) return@forEachIndexed
                val title = groupedRecordSets.groupByKey?.get("name")
                // colorIndex advances only for records that pass the zero check, so skipped
                // records leave no gaps in the palette.
                val color = colors[colorIndex++ % colors.size]
                val plot = PlotItem(groupedRecordSets.value, color, title, meta = groupedRecordSets)

                // From the fifth item on, remaining records are grouped under "others"
                if (listPlotItem.size == 4
                        && listGroupedRecord.size - index > 1
                        && others == null) {
                    // Stepping colorIndex back gives "others" colors[4], the colour this record
                    // would have had, since exactly four records have taken colours before it. The
                    // next record then reuses index 4 for its own sub-plot colour.
                    others = PlotItem(groupedRecordSets.value, colors[(--colorIndex) % colors.size],
                            activity.getString(R.string.others), mutableListOf(plot))
                    listPlotItem.add(others!!)
                } else if (others != null) {
                    // A null running count or a null record value counts as zero in the sum.
                    others?.count = (others!!.count ?: 0) + (groupedRecordSets.value ?: 0)
                    others?.subPlots?.add(plot)
                } else {
                    listPlotItem.add(plot)
                }
            }
        }
        return listPlotItem
    }

    private fun getUseCase(): FunnelCardUseCases = useCase.value

    /**
     * While loading, only the divider shows; otherwise the chart and legend show. A non-empty
     * errorMessage then overrides both, hiding all three and putting the text in the header. A
     * call without a message leaves the header hidden.
     */
    private fun showState(isLoading: Boolean, errorMessage: String? = "") {
        binding?.run {
            if (isLoading) {
                divider.visibility = View.VISIBLE
                pieChart.visibility = View.GONE
                legendContainer.visibility = View.GONE
            } else {
                divider.visibility = View.GONE
                pieChart.visibility = View.VISIBLE
                legendContainer.visibility = View.VISIBLE
            }
            var showError = false
            if (!TextUtils.isEmpty(errorMessage)) {
                showError = true
                headerBinding.setText(errorMessage)
                divider.visibility = View.GONE
                pieChart.visibility = View.GONE
                legendContainer.visibility = View.GONE

            }
            headerBinding.setVisible(showError)
        }
    }

    /**
     * Sets up a non-interactive donut: touch and rotation off, no legend or description, a white
     * hole at half the radius, and a 500 ms vertical animation. Clearing highlights and
     * invalidating after the data is set makes the chart redraw with the new slices.
     */
    private fun setupChart(chart: PieChart, pieData: PieData) {
        chart.maxAngle = 360f
        chart.isRotationEnabled = false
        chart.setTouchEnabled(false)
        chart.setUsePercentValues(true)
        chart.description.setEnabled(false)
        chart.legend.setEnabled(false)
        chart.isDrawHoleEnabled = true
        chart.setHoleColor(Color.WHITE)
        chart.setTransparentCircleColor(Color.WHITE)
        chart.setTransparentCircleAlpha(100)
        chart.holeRadius = 50f
        chart.transparentCircleRadius = 50f
        chart.setDrawCenterText(false)
        chart.animateY(500)
        chart.data = pieData
        chart.highlightValues(null)
        chart.invalidate()
    }

    private fun renderResponse(response: RecruitmentCardsApiResponse) {
        val listPlotItem = buildPlotItems(response)
        // An empty list, for instance when every record has value zero or there are no grouped
        // records, shows the no-data message instead of an empty chart.
        if (listPlotItem.isEmpty()) {
            showState(false, activity.getString(R.string.no_data_available))
            return
        }
        buildPieData(listPlotItem)?.also {
            binding?.pieChart?.let { chart ->
                setupChart(chart, it)
            }
        }
        binding?.legendContainer?.run {
            // The legend container is filled with every plot item, including "others", tagged with
            // the page name and wired to plotClickListener for clicks.
            with(PlotItemViewHolder) {
                renderPlotItems(activity, listPlotItem, page?.name,
                    recruitmentPlotItemClickListener = plotClickListener)
            }
        }
        // Runs the pending binding changes now rather than on the next frame.
        binding?.executePendingBindings()
    }

    /**
     * Does nothing until bind has assigned viewModel, or when the view model has no cards
     * response.
     */
    private fun observeViewModel(lifecycleOwner: LifecycleOwner) {
        viewModel?.run {
            cardsResponse?.apply {
                CommonUtils.addSingleObserver(this, lifecycleOwner, {
                    handleDataState(it)
                })
            }
        }
    }

    /**
     * Empty is only logged, and Loading and Failed map straight to showState. A Success with null
     * data shows the no-filtered-goals message instead of a chart, and any other state is ignored.
     */
    private fun handleDataState(dataState: Result2<*>) {
        when (dataState) {
            is Result2.Empty -> Log.i(TAG, "API yet to start")
            is Result2.Loading -> showState(true)
            is Result2.Failed -> showState(false, dataState.message)
            is Result2.Success<*> -> {
                val response = dataState.data as RecruitmentCardsApiResponse?
                response?.run {
                    // Clears any earlier error header before rendering, which may set the no-data
                    // message again.
                    showState(false)
                    renderResponse(this)
                } ?: showState(false, activity.getString(R.string.no_filtered_goals))
            }
            else -> {
            }
        }
    }

    /**
     * Any listener from an earlier bind is removed first, so a recycled holder never binds an old
     * graphItem on a later attach. While the view is detached, the same setup waits for
     * onViewAttachedToWindow, because the view-tree lookups it needs go through the view's
     * parents. width becomes the root's layout width in pixels, truncated to Int.
     */
    fun bind(graphItem: GraphViewItem, page: ISolnConfigPage?, width: Double) {
        this.page = page
        pendingAttachListener?.let { itemView.removeOnAttachStateChangeListener(it) }
        pendingAttachListener = null
        binding?.run {
            if (ViewCompat.isAttachedToWindow(itemView)) {
                // Nothing is updated for an item without a code.
                graphItem.code?.also { analyticsCode ->
                    val params = root.layoutParams as MarginLayoutParams
                    params.width = width.toInt()
                    root.layoutParams = params
                    setTitle(graphItem.name)
                    // The page given to bind is edited in place with this graph's identity and
                    // marked computed before the use cases receive it.
                    val configPage = this@GraphItemViewHolder.page
                    configPage?.apply {
                        code = graphItem.code
                        name = graphItem.name
                        cardViewType = graphItem.cardType
                        isComputed = true
                    }
                    viewModel = createViewModel(analyticsCode)
                    viewModel?.useCases?.setConfigPage(configPage)
                    itemView.findViewTreeLifecycleOwner()?.also {
                        observeViewModel(it)
                    }
                    viewModel?.getFunnelCardsResponse()
                    this.executePendingBindings()
                }
            } else {
                val listener = object : OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        // The listener removes itself and clears the pending field, so its setup
                        // runs at most once per bind.
                        itemView.removeOnAttachStateChangeListener(this)
                        pendingAttachListener = null
                        // Same steps as the attached branch, but with the lifecycle owner taken
                        // from the now attached view v.
                        graphItem.code?.also { analyticsCode ->
                            val params = root.layoutParams as MarginLayoutParams
                            params.width = width.toInt()
                            root.layoutParams = params

                            this@run.setTitle(graphItem.name)
                            val configPage = this@GraphItemViewHolder.page
                            configPage?.apply {
                                code = graphItem.code
                                name = graphItem.name
                                cardViewType = graphItem.cardType
                                isComputed = true
                            }
                            viewModel = createViewModel(analyticsCode)
                            viewModel?.useCases?.setConfigPage(configPage)
                            v.findViewTreeLifecycleOwner()?.also {
                                observeViewModel(it)
                            }
                            this@GraphItemViewHolder.viewModel?.getFunnelCardsResponse()
                            this@run.executePendingBindings()
                        }
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                    }
                }
                pendingAttachListener = listener
                itemView.addOnAttachStateChangeListener(listener)
            }
        }
    }
}
