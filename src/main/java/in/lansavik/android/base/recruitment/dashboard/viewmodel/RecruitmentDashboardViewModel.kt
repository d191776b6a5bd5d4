/*
 * Holds the dashboard fetch state as LiveData and turns a successful response into an ordered list
 * of cards. getRecruitmentDashboardConfig sets the state to Loading and later fills it with the
 * use case's result on the injected dispatcher. buildDashboardCards reads that state, so it
 * returns an empty list until a Success has arrived. While building, it writes filter fields and
 * the chosen chip value into the funnel config it is given, and applyCategoryFilters publishes a
 * chip spinner field through filterType.
 */
package `in`.lansavik.android.base.recruitment.dashboard.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.result.Result2
import usecase.RecruitmentDashboardUseCases
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.hello.ISolnConfigPage
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.recruitment.config.FilterChip
import `in`.lansavik.android.core.models.recruitment.config.RecruitmentDashboardApiResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class RecruitmentDashboardViewModel(
    private val useCases: RecruitmentDashboardUseCases,
    private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    companion object {
        private val logTag = RecruitmentDashboardViewModel::class.java.simpleName
    }

    private val _dashboardState = MutableLiveData<Result2<RecruitmentDashboardApiResponse>>(Result2.Empty)
    val dashboardState: LiveData<Result2<RecruitmentDashboardApiResponse>> = _dashboardState

    /**
     * Cards follow a fixed order: the funnel card first, then chips when the primary section has
     * filters, then key metrics when the use case supplies a performance card and the metric list
     * is non-empty. An enabled flag that is false or null gives an empty list.
     */
    fun buildDashboardCards(funnelConfig: ISolnConfigPage?): MutableList<DashboardCard> {
        val dashboardCards = mutableListOf<DashboardCard>()
        val dashboardResponse =
            (dashboardState.value as? Result2.Success<RecruitmentDashboardApiResponse>)?.data
        dashboardResponse?.response?.let { response ->
            val isEnabled = response.enabled
            if (isEnabled == true) {

                // Filter fields
                dashboardResponse.filters?.apply {
                    // Side effect: replaces the config's filter fields with a copy of the
                    // response's filters.
                    funnelConfig?.filterFields = this.toMutableList()
                }

                //Funnel card
                val funnelCard = DashboardCard.FunnelCardType(
                    response.primarySection?.name,
                    funnelConfig,
                    response.primarySection?.charts
                )
                dashboardCards.add(funnelCard)
                response.primarySection?.filters?.let { categoryFilters ->
                    DashboardCard.ChipsFiltersCard(categoryFilters).let { chipsFiltersCard ->
                        dashboardCards.add(chipsFiltersCard)
                    }
                    applyCategoryFilters(categoryFilters, funnelConfig)
                }

                // Key metrics
                useCases.getPerformanceCard()?.let { rvPerformanceCard ->
                    response.keyMetrics?.metrics?.isNotEmpty()?.let { isNotEmpty ->
                        if (isNotEmpty) {
                            DashboardCard.RecruitmentKeyMetricsCard(
                                title = response.keyMetrics?.name.orEmpty(),
                                rvPerformanceCard = rvPerformanceCard,
                                metrics = response.keyMetrics
                            ).let { keyMetricsCard ->
                                dashboardCards.add(keyMetricsCard)
                            }
                        }
                    }
                }
            }
        }
        return dashboardCards
    }

    fun getRecruitmentDashboardConfig(funnelConfig: ISolnConfigPage?) {
        // Prevents overlapping requests: while a fetch is in flight, further calls return without
        // launching another.
        if (dashboardState.value is Result2.Loading) {
            return
        }
        CommonUtils.updateValue(_dashboardState, Result2.Loading)
        viewModelScope.launch(dispatcher) {
            useCases.fetchDashboard(funnelConfig).let { state ->
                CommonUtils.updateValue(_dashboardState, state)
            }
        }
    }

    private val _filterType = MutableLiveData<InputFieldType>()
    val filterType: LiveData<InputFieldType> = _filterType

    fun applyCategoryFilters(
        categoryFilters: List<FilterChip?>,
        funnelConfig: ISolnConfigPage?
    ) {
        // Reuses the field that was already published, so a chip chosen earlier keeps its value
        // across rebuilds. Only the first call creates a fresh field. The same instance is then
        // changed in place.
        val filterField: InputFieldType = _filterType.value ?: InputFieldType(
            "code_name_spinner",
            "chip_filter", true, ""
        )

        // Options with the default chip preselected when nothing is selected yet
        categoryFilters.mapIndexed { _, option ->
            if (option?.default == true && TextUtils.isEmpty(filterField.value)) {
                filterField.value = option.code
            }
            option?.let {
                CodeName(option.code, option.name)
            }
        }.toTypedArray().let {
            filterField.setCodeNameSpinnerOptions(it)
        }
        // A selected or default value is written under "chip_filter" into the config's filters
        // map. This is skipped when the config or its map is null.
        filterField.value?.let { defaultFilterValue ->
            if (funnelConfig != null) {
                funnelConfig.filters?.put("chip_filter", defaultFilterValue)
            }
        }
        // Publishes the field instance again so observers redraw with the new options and value.
        CommonUtils.updateValue(_filterType, filterField)
    }
}
