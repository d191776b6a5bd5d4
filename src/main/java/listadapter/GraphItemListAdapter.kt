package listadapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.databinding.GraphItemBinding
import app.ui.adapter.BaseRecyclerAdapter
import app.ui.adapter.ItemViewHolder
import `in`.lansavik.android.base.recruitment.dashboard.ui.graphs.GraphItemViewHolder
import `in`.lansavik.android.core.models.hello.ISolnConfigPage
import `in`.lansavik.android.core.models.recruitment.graph.GraphViewItem

/**
 * Lists the recruitment graphs; each item loads its own funnel cards for a copy of the page.
 */
class GraphItemListAdapter(
    items: MutableList<GraphViewItem>,
    private val activity: Activity
) : BaseRecyclerAdapter<GraphViewItem>(items) {

    companion object {
        // Item width as a share of the screen width, so the next graph peeks in.
        private const val ITEM_WIDTH_RATIO = 0.8
    }

    private var page: ISolnConfigPage? = null

    fun setConfigPage(page: ISolnConfigPage?) {
        this.page = page
    }

    override fun setItems(items: List<GraphViewItem>?) {
        super.setItems(items?.toMutableList() ?: mutableListOf())
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): ViewDataBinding =
        GraphItemBinding.inflate(inflater, parent, false)

    override fun createViewHolder(
        binding: ViewDataBinding,
        listener: ItemViewHolder.ViewHolderClickListener
    ): ItemViewHolder = GraphItemViewHolder(binding, listener, activity)

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The holder writes the graph's code and name into the page, so each graph gets a copy.
        (holder as? GraphItemViewHolder)?.bind(
            items[position],
            page?.clone(),
            activity.resources.displayMetrics.widthPixels * ITEM_WIDTH_RATIO
        )
    }
}
