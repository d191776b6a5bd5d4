/*
 * Bottom sheet that lists reports as horizontal rows and takes its title from the card view
 * model's context title. Reports arrive through setReports and are read only once, in
 * onViewCreated, where a three-span CoachFavoriteAdapter is built and filled; a later setReports
 * call does not reach that adapter.
 */
package coach.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.reports.manager.ReportsShortcutHelper.ReportsShortcutListener
import com.getvymo.android.R
import `in`.lansavik.android.base.common.FilterBottomSheet
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.bi.Report
import `in`.lansavik.android.core.models.viewmodel.manager.CardViewModel

class MyActionsBottomSheet(private val cardViewModel: CardViewModel, private val listener: ReportsShortcutListener) : FilterBottomSheet() {

    companion object {
        const val ITEM_SPACING = 8
    }

    private lateinit var recyclerView: RecyclerView
    /**
     * Stays empty unless setReports is called before the view is created.
     */
    private var reports: List<Report> = emptyList()

    override fun getHeaderTitle(): String = cardViewModel.cardContext.title

    fun setReports(reports: List<Report>) {
        this.reports = reports
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with a null root, so the layout params of the XML root are not applied here.
        return inflater.inflate(R.layout.my_actions_bottom_sheet, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.recycler_view)
        val itemDecoration = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
        val dividerDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.divider)
        // If the divider drawable is missing, the decoration keeps its default divider.
        if (dividerDrawable != null) {
            DrawableCompat.setTint(dividerDrawable, UiUtil.getColor(R.color.divider_horizontal))
            itemDecoration.setDrawable(dividerDrawable)
        }
        recyclerView.addItemDecoration(itemDecoration)
        // A span count of 3 selects the horizontal row layout in FavoriteViewHolder.
        val myActionsAdapter = CoachFavoriteAdapter(activity, listener, 3)
        myActionsAdapter.showReports(reports)
        recyclerView.adapter = myActionsAdapter
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
    }
}
