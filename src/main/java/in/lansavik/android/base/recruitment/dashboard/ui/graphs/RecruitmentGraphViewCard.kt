/*
 * Builds a card holding a two-row, horizontally scrolling grid with one graph item per configured
 * chart. Builder.build only stores the activity and charts, and inflate must run before
 * getCardView because cardView is lateinit. inflate creates a fresh binding and fills the grid
 * through setupRecycler. setupRecycler converts the charts to GraphViewItems and hands them, with
 * the page, to a single lazily created GraphItemListAdapter. setCharts and setFirstLoad take
 * effect only on the next inflate.
 */
package `in`.lansavik.android.base.recruitment.dashboard.ui.graphs

import android.app.Activity
import android.view.View

import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.base.util.ui.addHorizontalCustomScrollBar
import `in`.lansavik.android.core.models.hello.ISolnConfigPage
import `in`.lansavik.android.core.models.recruitment.config.Charts
import `in`.lansavik.android.core.models.recruitment.graph.GraphViewItem

import listadapter.GraphItemListAdapter

import `in`.lansavik.android.base.util.MarginItemDecoration as SpacingItemDecoration

import app.databinding.RecruitmentGraphCardBinding

class RecruitmentGraphViewCard private constructor(
        private val activity: Activity,
        private var charts: List<Charts>?) {
    private lateinit var cardView: View
    private var binding: RecruitmentGraphCardBinding? = null

    /**
     * Created once and shared across inflates, so a later inflate reuses this adapter and replaces
     * its items.
     */
    private val adapter : Lazy<GraphItemListAdapter> =
            lazy { GraphItemListAdapter(mutableListOf(), activity) }
    /**
     * While true, the next setupRecycler clears the adapter before loading items, and
     * setFirstLoad(true) sets it again.
     */
    private var isFirstLoad = true

    private fun bindPage(page: ISolnConfigPage?) {
        cardView.also { v ->
            binding?.run {
                lifecycleOwner = v.findViewTreeLifecycleOwner()
                setupRecycler(this, page)
            }
        }
    }

    private fun getAdapter() = adapter.value

    private fun toGraphViewItems(items:List<Charts>?): List<GraphViewItem> {
        val graphItems = mutableListOf<GraphViewItem>()
        items?.let {list ->
            for (item in list) {
                // Only name, code and card type are copied, and the first field is left null.
                graphItems.add(GraphViewItem(null, item.name, item.code, item.cardType))
            }
        }
        return graphItems
    }

    private fun setupRecycler(it: RecruitmentGraphCardBinding, page: ISolnConfigPage?) {
        if (isFirstLoad) {
            isFirstLoad = false
            getAdapter().setItems(null)
        }
        val items = toGraphViewItems(charts)
        it.legendList.run {
            addItemDecoration(SpacingItemDecoration(UiUtil.getDpToPixel(12),
                    UiUtil.getDpToPixel(12)))
            setHasFixedSize(false)
            isNestedScrollingEnabled = true
            visibility = View.VISIBLE
            // Two spans on a horizontal grid make two rows, so items fill each column top to
            // bottom before moving right.
            layoutManager = GridLayoutManager(activity, 2, RecyclerView.HORIZONTAL, false)
            adapter = getAdapter()
            addHorizontalCustomScrollBar(it.graphView)
        }
        // A null page leaves whatever page the adapter already holds.
        if (page != null) {
            getAdapter().setConfigPage(page)
        }
        getAdapter().setItems(items)
    }

    fun getCardView() = cardView

    fun inflate(page: ISolnConfigPage?) {
        activity.layoutInflater
        binding = RecruitmentGraphCardBinding.inflate(activity.layoutInflater)
        binding?.run {
            cardView = root
            bindPage(page)
        }
    }

    fun setCharts(chartsList: List<Charts>?) {
        this.charts = chartsList
    }

    fun setFirstLoad(firstLoad: Boolean) {
        this.isFirstLoad = firstLoad
    }

    data class Builder(
            private var activity: Activity,
            private var charts: List<Charts>?) {
        fun build() = RecruitmentGraphViewCard(activity, charts)
    }


}
