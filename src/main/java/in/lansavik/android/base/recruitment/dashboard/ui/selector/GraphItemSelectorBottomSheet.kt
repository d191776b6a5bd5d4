/*
 * Shows a plot's sub-items in a bottom sheet and reports taps through a replaceable listener.
 * newInstance stores the two titles and a JSON copy of the sub-item list in the argument bundle.
 * The lazy properties read those arguments back once, on first access, with subPlots turning the
 * JSON back into a list through Gson and a TypeToken. onCreateView inflates the binding, and
 * onViewCreated then passes the items and the current listener to PlotItemViewHolder's
 * renderPlotItems, or dismisses the sheet when no arguments are attached.
 */
package `in`.lansavik.android.base.recruitment.dashboard.ui.selector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.BottomSheetGraphItemBinding
import app.recruitment.PlotItemClickListener
import app.recruitment.PlotItemViewHolder
import app.recruitment.PlotItemViewType
import com.google.gson.reflect.TypeToken
import `in`.lansavik.android.base.common.FilterBottomSheet
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.recruitment.graph.PlotItem

class GraphItemSelectorBottomSheet : FilterBottomSheet() {

    private lateinit var mBinding: BottomSheetGraphItemBinding
    private val plotTitle: String? by lazy {
        arguments?.getString("plot_title")
    }

    private val graphItemTitle: String? by lazy {
        arguments?.getString("graph_item_title")
    }

    /**
     * Empty strings count as missing here: graph item "Hires" with plot "Q1" gives "Hires (Q1)",
     * and a single non-empty title is shown on its own.
     */
    override fun getHeaderTitle(): String = when {
        !graphItemTitle.isNullOrEmpty() && !plotTitle.isNullOrEmpty() -> "$graphItemTitle ($plotTitle)"
        !graphItemTitle.isNullOrEmpty() -> "$graphItemTitle"
        !plotTitle.isNullOrEmpty() -> "$plotTitle"
        else -> "Default title"
    }

    private val subPlots: List<PlotItem> by lazy {
        val plotItems = arguments?.getString("sub_plot_items")
        val type = object : TypeToken<List<PlotItem?>?>() {}.type
        Gson.getInstance().fromJson(plotItems, type)
    }

    companion object {
        private val logTag = GraphItemSelectorBottomSheet::class.java.simpleName
        fun newInstance(
            plotTitle: String,
            subPlotItems: List<PlotItem>,
            graphItemTitle: String?
        ): GraphItemSelectorBottomSheet {
            val args = Bundle()
            args.putString("plot_title", plotTitle)
            args.putString("sub_plot_items", Gson.getInstance().toJson(subPlotItems))
            args.putString("graph_item_title", graphItemTitle)

            val fragment = GraphItemSelectorBottomSheet()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = BottomSheetGraphItemBinding.inflate(layoutInflater, container, false)
        return mBinding.root
    }

    /**
     * The default listener ignores clicks. renderPlotItems receives the object held at
     * onViewCreated time, so a listener assigned after that never reaches the rendered items.
     */
    var plotItemClickListener = PlotItemClickListener { _, _ -> }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val activity = activity
        if (arguments != null) {
            // With arguments but no attached activity, nothing is rendered and the sheet stays
            // open and empty.
            if (activity != null) {
                with(PlotItemViewHolder) {
                    mBinding.graphItemsContainer.renderPlotItems(
                        activity,
                        subPlots,
                        itemViewType = PlotItemViewType.BottomSheetItem,
                        recruitmentPlotItemClickListener = plotItemClickListener
                    )
                }
            }
        } else {
            dismiss()
        }
    }
}
