/*
 * Renders a list of PlotItem rows into a LinearLayoutCompat and routes row taps to a
 * PlotItemClickListener. renderPlotItems clears the container. For each item it creates a holder
 * through Builder, calls inflateAndBind and adds the root view, inserting a divider between
 * consecutive rows. inflateAndBind chooses one of two data-binding layouts by PlotItemViewType,
 * stores the binding and root, then binds text, a branded icon tint and the click handler. A
 * holder's rootView stays null until inflateAndBind has run.
 */
package app.recruitment

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.databinding.RecruitmentPlotItemBinding
import app.databinding.RecruitmentPlotItemBinding2
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.recruitment.graph.PlotItem

/**
 * The constructor is private, so holders are created only through Builder; each holder serves
 * exactly one PlotItem.
 */
class PlotItemViewHolder private constructor(
    private val activity: Activity,
    private val plotItem: PlotItem,
    private val graphItemTitle: String?,
    private val plotItemViewType: PlotItemViewType,
) {

    /**
     * Set only by inflateAndBind; readers outside the class see null before that call.
     */
    var rootView: View? = null
        private set

    /**
     * Holds either layout's binding, and bind dispatches on its concrete type.
     */
    private var binding: ViewDataBinding? = null

    companion object {
        /**
         * The header title is passed unchanged to every row, so each click in one call reports the
         * same title.
         */
        fun LinearLayoutCompat.renderPlotItems(
            activity: Activity,
            list: List<PlotItem>?,
            headerTitle: String? = null,
            itemViewType: PlotItemViewType = PlotItemViewType.GraphInnerItem,
            recruitmentPlotItemClickListener: PlotItemClickListener,
        ) {
            // Clearing first makes a repeated call replace the rows instead of appending to them.
            removeAllViews()
            // A null list leaves the container empty.
            list?.forEachIndexed { index, plotItem ->
                val holder = Builder(activity, plotItem, headerTitle, itemViewType)
                    .build().apply { inflateAndBind(recruitmentPlotItemClickListener) }

                holder.rootView?.let { addView(it) }

                // divider logic (skip for last)
                if (index < list.size - 1) {
                    // Dividers go only between rows: 3 items get dividers after indexes 0 and 1,
                    // and none after the last.
                    val dividerView = UiUtil.getDividerView(activity.layoutInflater)
                    // PlotItemViewType is sealed, so this when needs no else branch, and adding a
                    // new type forces a new margin here.
                    val dividerMargin = when (itemViewType) {
                        PlotItemViewType.BottomSheetItem -> UiUtil.getDpToPixel(12)
                        PlotItemViewType.GraphInnerItem -> UiUtil.getDpToPixel(10)
                    }
                    val params = dividerView!!.layoutParams as ViewGroup.MarginLayoutParams
                    // The inset is horizontal only, 12dp in a bottom sheet and 10dp inside a
                    // graph, with no vertical margin.
                    params.setMargins(dividerMargin, 0, dividerMargin, 0)
                    dividerView.layoutParams = params
                    addView(dividerView)
                }
            }
        }
    }

    /**
     * Inflates the correct layout based on viewType and binds data.
     */
    fun inflateAndBind(recruitmentPlotItemClickListener: PlotItemClickListener) {
        // Both branches inflate without a parent, and the caller attaches the root afterwards.
        binding = when (plotItemViewType) {
            PlotItemViewType.GraphInnerItem -> RecruitmentPlotItemBinding2.inflate(activity.layoutInflater)
            PlotItemViewType.BottomSheetItem -> RecruitmentPlotItemBinding.inflate(activity.layoutInflater)
        }
        // rootView is assigned before bind because bind does nothing while rootView or binding is
        // null.
        rootView = binding?.root
        bind(recruitmentPlotItemClickListener)
    }

    /**
     * Binds PlotItem data into the inflated layout.
     */
    private fun bind(recruitmentPlotItemClickListener: PlotItemClickListener) {
        // The null checks make bind a no-op if it runs before inflateAndBind.
        rootView?.let { root ->
            binding?.let { bind ->
                bind.lifecycleOwner = root.findViewTreeLifecycleOwner()

                // Each layout exposes different setters and clickable views, so the binding's
                // concrete class selects the branch.
                when (bind) {
                    // handle RecruitmentPlotItemBinding2
                    is RecruitmentPlotItemBinding2 -> {
                        bind.setPlotCount(plotItem.color)
                        bind.setPlotStatus(plotItem.title)
                        // The count is shown as text through toString.
                        bind.setPlotName(plotItem.count.toString())
                        UiUtil.paintImageDrawable(
                            bind.icon.drawable,
                            UiUtil.getBrandedPrimaryColorWithDefault()
                        )

                        // The click lambda captures this holder's plotItem and graphItemTitle, so
                        // each row reports its own item.
                        bind.rootLayout.setOnClickListener {
                            recruitmentPlotItemClickListener.onPlotItemClick(plotItem, graphItemTitle)
                        }
                    }

                    // handle other RecruitmentPlotItemBinding
                    is RecruitmentPlotItemBinding -> {
                        bind.setPlotCode(plotItem.title)
                        bind.setPlotName(plotItem.count.toString())
                        UiUtil.paintImageDrawable(
                            bind.iconView.drawable,
                            UiUtil.getBrandedPrimaryColorWithDefault()
                        )

                        // Here the click target is itemLayout rather than rootLayout, matching
                        // this layout's views.
                        bind.itemLayout.setOnClickListener {
                            recruitmentPlotItemClickListener.onPlotItemClick(plotItem, graphItemTitle)
                        }

                    }
                }
            }
        }
    }

    /**
     * Builder for [PlotItemViewHolder].
     */
    data class Builder(
        private var activity: Activity,
        private var plotItem: PlotItem,
        private var graphItemTitle: String?,
        private var plotItemViewType: PlotItemViewType,
    ) {
        /**
         * Forwards the four values unchanged; building leaves the holder uninflated until
         * inflateAndBind runs.
         */
        fun build() = PlotItemViewHolder(activity, plotItem, graphItemTitle, plotItemViewType)
    }
}
