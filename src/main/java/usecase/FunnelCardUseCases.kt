package usecase

import android.os.Bundle
import app.leadlist.LeadListFragment
import app.recruitment.dashboard.RecruitmentDataSource
import app.result.Result2
import app.ui.model.FragmentEntry
import de.greenrobot.event.EventBus
import funnel.FunnelCardViewType
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.hello.ISolnConfigPage
import `in`.lansavik.android.core.models.recruitment.funnel.GroupedRecordSets
import `in`.lansavik.android.core.models.recruitment.funnel.RecruitmentCardsApiResponse

/**
 * Fetches the funnel records of the set page and opens the records behind a tapped group.
 */
class FunnelCardUseCases(
    private val repository: RecruitmentDataSource,
    private val funnelCardViewType: FunnelCardViewType
) {
    private var configPage: ISolnConfigPage? = null

    fun setConfigPage(page: ISolnConfigPage?) {
        configPage = page
    }

    suspend fun fetchCards(): Result2<RecruitmentCardsApiResponse> {
        val page = configPage ?: return Result2.Failed("No page to load")
        val params = mutableMapOf<String, String>()
        page.filters?.forEach { (key, value) ->
            params[key] = if (value is String) value else Gson.getInstance().toJson(value)
        }
        params["view_type"] = page.cardViewType ?: "pipeline_view"
        // The summary card shows the top groups only; a pipeline list shows all once expanded.
        params["summary"] = (funnelCardViewType is FunnelCardViewType.DefaultCardViewType
                || !page.isComputed).toString()
        return repository.getRecruitmentCards(page.code ?: "", params)
    }

    /**
     * Opens the lead list for a group's drilldown filters; with no group, the page's own.
     */
    fun onItemClick(groupedRecordSets: GroupedRecordSets?) {
        val page = configPage ?: return
        val drilldownFilters = groupedRecordSets?.drilldownFilters ?: page.drilldownFilters
        val args = Bundle()
        args.putString("list_type", "leads")
        args.putString("title", groupedRecordSets?.groupByKey?.get("name") ?: page.name)
        if (!drilldownFilters.isNullOrEmpty()) {
            args.putString("drilldown_filters", Gson.getInstance().toJson(drilldownFilters))
        }
        args.putString("mex", "false")
        val fragment = LeadListFragment()
        fragment.arguments = args
        EventBus.getDefault().post(FragmentEntry(fragment, true, true, true))
    }

    fun onPlotItemSelected(groupedRecordSets: GroupedRecordSets?) = onItemClick(groupedRecordSets)
}
