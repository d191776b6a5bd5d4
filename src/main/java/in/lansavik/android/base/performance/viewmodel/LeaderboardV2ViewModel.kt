/*
 * Holds the state of a leaderboard screen: the list of leaderboards and the rankings of the
 * selected one, each exposed as a StateFlow fed by collecting LeaderboardUseCases flows on the
 * injected dispatcher. loadLeaderboardList fetches the leaderboards with the current filters and
 * picks a selection. loadRankings fetches that selection's rankings with the period, sort params
 * and optional skip/limit paging, and appends later pages to the rows kept in dataItems. Filters
 * live in a LiveData and are merged with pass-down filters by getFilters. Sort options are
 * replaced directly or toggled, and toggling reloads the rankings. Each load cancels the previous
 * job of its kind, so a new request supersedes the earlier one.
 */
package `in`.lansavik.android.base.performance.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.getvymo.android.R
import `in`.lansavik.android.base.performance.domain.leaderboard.LeaderboardUseCases
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.base.util.coroutines.module.CoroutineIODispatcher
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.performance.leaderboard.list.LeaderboardResult
import `in`.lansavik.android.core.models.performance.leaderboard.rankings.DataItem
import `in`.lansavik.android.core.models.performance.leaderboard.rankings.ErrorData
import `in`.lansavik.android.core.models.performance.leaderboard.rankings.SortOptions
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.leaderboard2.LeaderboardCards
import app.performance.PerformanceCardUtils
import app.result.Result2

class LeaderboardV2ViewModel(
    leaderboardUseCases: LeaderboardUseCases,
    @CoroutineIODispatcher private val dispatcher: CoroutineDispatcher
) : ViewModel() {
    private val useCases = leaderboardUseCases

    /**
     * Starts as Loading, so the screen shows progress before the first load has emitted anything.
     */
    private val _leaderboardState = MutableStateFlow<LeaderboardState>(LeaderboardState.Loading)
    val leaderboardStateFlow: StateFlow<LeaderboardState> = _leaderboardState.asStateFlow()

    private val _listState = MutableStateFlow<RankingsState>(RankingsState.Loading())
    val listStateFlow: StateFlow<RankingsState> = _listState.asStateFlow()

    private val _filterValues = MutableLiveData(mapOf<String, String>())
    val filterValuesLiveData = _filterValues as LiveData<Map<String, String>>

    /**
     * A null or empty map makes buildSortParams return null, so no sort is sent; reset sets it to
     * null.
     */
    private var sortOptions: Map<String, SortOptions?>? = emptyMap()
    private var period: String? = null
    private var selectedLeaderboard: CodeName? = null

    /**
     * The jobs are kept so the next load of the same kind can cancel them; the rankings job is
     * exposed read-only.
     */
    private var leaderboardJob: Job? = null
    private var _rankingsJob: Job? = null
    val rankingsJob: Job?
        get() = _rankingsJob

    /**
     * Read on first use, when a default userId is first needed, not when the view model is built.
     */
    private val _loggedInUserCode by lazy { CommonUtils.loggedInUser.code }

    /**
     * The rows loaded so far are the base that the next page is appended to. They are cleared by
     * reset and by any rankings load without additionalFilters.
     */
    private var dataItems: List<DataItem> = listOf()

    /**
     * Keeps selectedLeaderboard, so the next list load can still find it or re-insert it as
     * disabled.
     */
    fun reset() {
        period = null
        sortOptions = null
        dataItems = listOf()
    }

    fun loadLeaderboardList(userId: String = _loggedInUserCode) {
        // The old collector is cancelled before state is reset so it cannot write into the cleared
        // state.
        leaderboardJob?.cancel()
        reset()
        leaderboardJob = viewModelScope.launch(dispatcher) {
            useCases.getLeaderboardList(userId, getFilters()).collect {
                if (it is Result2.Success) {
                    it.data.apply {
                        // A null result or null configs gives an empty list.
                        val list = this?.leaderboardConfigs?.toMutableList() ?: mutableListOf()
                        // A selected leaderboard missing from the list is shown first, marked as disabled
                        if (list.find { l -> selectedLeaderboard?.code == l.code } == null) {
                            selectedLeaderboard?.apply {
                                addMetaItem("disabled_leaderboard", true)
                                list.add(0, this)
                            }
                            this?.leaderboardConfigs = list
                        }
                        // The selection falls back to the first config; for example, with no
                        // selection and configs [A, B], A is reported.
                        _leaderboardState.value = LeaderboardState.Data(
                            this,
                            selectedLeaderboard?.code ?: list.firstOrNull()?.code
                        )
                        // With no leaderboard there is nothing to rank, so the rankings show an
                        // error instead of staying in Loading.
                        if (list.isEmpty()) {
                            _listState.value = RankingsState.Failed(
                                ErrorData(
                                    StringUtils.getString(R.string.facing_error),
                                    StringUtils.getString(R.string.something_went_wrong_refresh)
                                )
                            )
                        }
                    }
                } else if (it is Result2.Loading) {
                    // A reload puts both flows back into Loading.
                    _leaderboardState.value = LeaderboardState.Loading
                    _listState.value = RankingsState.Loading()
                } else if (it is Result2.Failed) {
                    _leaderboardState.value = LeaderboardState.Failed(it.message)
                    _listState.value = RankingsState.Failed(
                        ErrorData(
                            StringUtils.getString(R.string.facing_error),
                            it.message
                        )
                    )
                }
            }
        }
    }

    /**
     * The defaults reuse the last selection and period. A null selection returns only after the
     * running rankings job has been cancelled.
     */
    fun loadRankings(
        userId: String = _loggedInUserCode,
        selectedLeaderboard: CodeName? = this.selectedLeaderboard,
        period: String? = this.period,
        additionalFilters: MutableMap<String, Any>? = null,
    ) {
        _rankingsJob?.cancel()
        if (selectedLeaderboard == null) return
        // True only when additionalFilters is given and skip and limit are not both -1; {skip=20,
        // limit=20} gives true, and null gives false.
        val isPaginated = additionalFilters?.run {
            !(get("skip") == -1 && get("limit") == -1)
        } ?: false

        if (additionalFilters == null) {
            dataItems = listOf()
        }

        // Stored before the launch so later calls that use the default arguments see this
        // selection.
        this.selectedLeaderboard = selectedLeaderboard

        _rankingsJob = viewModelScope.launch(dispatcher) {
            this@LeaderboardV2ViewModel.period = period
            useCases.getRankingsList(
                userId,
                selectedLeaderboard.code,
                period,
                additionalFilters,
                getFilters(),
                buildSortParams(),
                LeaderboardCards.isLeaderboardDisabled(selectedLeaderboard)
            ).collect {
                if (it is Result2.Success) {
                    RankingsState.Data(
                        it.data, selectedLeaderboard
                    ).apply {
                        result = this.result
                            ?.apply {
                                // This local list shadows the field of the same name, which is
                                // reached through this@LeaderboardV2ViewModel.
                                val dataItems = this.data?.table?.data?.toMutableList() ?: mutableListOf()
                                // Further pages are appended to the items already loaded
                                if (isPaginated) {
                                    // Earlier rows are put in front of the new page, so 20 loaded
                                    // rows plus 20 new rows gives 40.
                                    dataItems.addAll(0, this@LeaderboardV2ViewModel.dataItems)
                                    this.data?.table?.data = dataItems
                                }
                                // Saved so the next page can append to it; a load that is not
                                // paginated replaces the rows.
                                this@LeaderboardV2ViewModel.dataItems = dataItems.toList()
                            }
                        // Set from the response's next map; see isNoPagination.
                        noMoreData = isNoPagination(it.data?.next)
                        _listState.value = this
                    }
                } else if (it is Result2.Loading) {
                    // The first flag is true only for a load that has a period and is not
                    // paginated; the second flag passes isPaginated through.
                    _listState.value = RankingsState.Loading(period != null && !isPaginated, isPaginated)
                } else if (it is Result2.Failed) {
                    _listState.value = RankingsState.Failed(
                        ErrorData(
                            StringUtils.getString(R.string.facing_error),
                            it.message
                        )
                    )
                }
            }
        }
    }

    /**
     * Loads the rankings of the picked leaderboard. Picking the leaderboard whose rankings are
     * already loaded or still loading again, with no filter, does nothing.
     */
    fun selectLeaderboard(selected: CodeName, filter: MutableMap<String, Any>?) {
        // Skips the call only when no filter is given, the same code is picked again, and a
        // rankings job is active or rankings data is already shown.
        if (filter == null && (_rankingsJob?.isActive == true || _listState.value is RankingsState.Data) && selected.code == selectedLeaderboard?.code) return
        loadRankings(selectedLeaderboard = selected, additionalFilters = filter)
    }

    fun updateFilters(filterValues: Map<String, String>) {
        // Reloading the list also resets period, sort options and loaded rows.
        CommonUtils.updateValue(_filterValues, filterValues)
        loadLeaderboardList()
    }

    fun postLeaderboardResult(leaderboardResult: LeaderboardResult, selectedLeaderboardCode: String?) {
        // Publishes a result that the caller already has, without fetching.
        _leaderboardState.value = LeaderboardState.Data(leaderboardResult, selectedLeaderboardCode)
    }

    fun updateSortOptions(sortOptions: Map<String, SortOptions?>?) {
        this.sortOptions = sortOptions
    }

    /**
     * Flips "desc" to "asc" and any other value to "desc". The SortOptions object in the given map
     * is changed in place, and a key with a null entry stays null.
     */
    fun toggleSortOrder(sortOptions: Map<String, SortOptions?>?, key: String) {
        val localSortOptions = sortOptions?.toMutableMap()
        val sort = sortOptions?.get(key)
        if (sort != null) {
            sort.value = if (sort.value.equals("desc")) "asc" else "desc"
        }
        localSortOptions?.set(key, sort)
        updateSortOptions(localSortOptions)
        // Reloads with the current period and no additionalFilters, so loaded rows are discarded
        // and paging starts over.
        selectedLeaderboard?.apply {
            loadRankings(
                userId = _loggedInUserCode,
                this,
                period = period
            )
        }
    }

    // Falls back to the pass-down request filters when no user filter is set
    fun getFilters(): Map<String, String>? {
        // User filters come first. Pass-down filters are added only when no "user" key is set, and
        // they overwrite keys they share with the user filters.
        val filters = mutableMapOf<String, String>()
        filters.putAll(filterValuesLiveData.value ?: emptyMap())
        if (filters["user"] == null) {
            filters.putAll(PerformanceCardUtils.passDownRequest.filters)
        }
        // Returns null instead of an empty map.
        return if (filters.isNotEmpty()) filters else null
    }

    fun buildSortParams(): MutableMap<String, String?>? {
        // Builds a map from each key to its sort value, for example {rank: "desc"}.
        return if (sortOptions?.isNotEmpty() == true) {
            val filters = mutableMapOf<String, String?>()
            sortOptions?.forEach { i ->
                filters.put(i.key, sortOptions?.get(i.key)?.value)
            }
            filters
        } else null
    }

    // A skip and limit of -1 mark that there is no further page
    fun isNoPagination(next: Map<String, Any>?): Boolean {
        // The values are read as Double, as numbers are when parsed from JSON, so -1.0 counts as
        // -1. A missing next map gives false, which means more data may follow.
        return (next?.get("skip") as Double?)?.toInt() == -1 &&
                (next?.get("limit") as Double?)?.toInt() == -1
    }
}
