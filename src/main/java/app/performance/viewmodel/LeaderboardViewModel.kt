/*
 * Loads leaderboard data for two tabs, Peers and Hierarchy, and turns each response into a card
 * list for a list view. fetchLeaderboard builds request params from the chosen filter values and
 * stores the response for its tab. It then calls updateCards, which rebuilds the cards and the
 * empty state. filterResultCallback replaces the filter values from a filter screen result and
 * fetches again. State is exposed as LiveData written through CommonUtils.updateValue, and
 * restoreFrom carries responses and filters over from another instance.
 */
package app.performance.viewmodel

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.config.DataController
import app.performance.PerformanceCardUtils
import com.google.gson.reflect.TypeToken
import `in`.lansavik.android.base.performance.repository.PerformanceTabRepository
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.performance.RVPerformanceCard
import `in`.lansavik.android.core.models.performance.leaderboard.LeaderboardApiResponse

class LeaderboardViewModel(private val repository: PerformanceTabRepository) : ViewModel() {
    private val _peersResponse = MutableLiveData<LeaderboardApiResponse?>(null)
    val peersResponse: LiveData<LeaderboardApiResponse?> get() = _peersResponse
    private val _hierarchyResponse = MutableLiveData<LeaderboardApiResponse?>(null)
    val hierarchyResponse: LiveData<LeaderboardApiResponse?> get() = _hierarchyResponse
    private val _cards = MutableLiveData<List<RVPerformanceCard>>(mutableListOf())
    val cards: LiveData<List<RVPerformanceCard>> get() = _cards
    /**
     * First value is the tab being fetched (true for Peers), second is whether that fetch is still
     * running.
     */
    private val _loadingState = MutableLiveData<Pair<Boolean, Boolean>>(Pair(false, false))
    val loadingState: LiveData<Pair<Boolean, Boolean>> get() = _loadingState
    private val _emptyState = MutableLiveData(false)
    val emptyState: LiveData<Boolean> get() = _emptyState
    private val _selectedIndex = MutableLiveData(0)
    val selectedIndex: LiveData<Int> get() = _selectedIndex
    /**
     * Filter fields from the last response that carried any; a response without filters leaves
     * them as they were.
     */
    var filters: List<InputFieldType> = mutableListOf()
        private set
    /**
     * Chosen filter values; they are sent with every request and used to build the ranking title.
     */
    private var filterValues: Map<String, String> = mutableMapOf()

    // ── Card list building ────────────────────────────────────────────────────────

    /**
     * Appends one row card per team row to [cards] and updates the empty state. The self-rank
     * card and the ranking card are prepended separately in [updateCards].
     */
    private fun populateCards(cards: MutableList<RVPerformanceCard>, apiResponse: LeaderboardApiResponse) {
        val data = apiResponse.data?.team?.rows ?: mutableListOf()
        data.forEach {
            val card = RVPerformanceCard(24)
            card.response = it
            cards.add(card)
        }
        // Null rows give null from the safe call, so emptyState stays false; an empty rows list
        // sets it true.
        val isEmpty = apiResponse.data?.team?.rows?.isNullOrEmpty() ?: false
        CommonUtils.updateValue(_emptyState, isEmpty)
    }

    fun fetchLeaderboard(fromRef: Boolean, updateCards: Boolean) {
        // Marks this tab as loading and clears any stale empty state before the request; the
        // callback clears loading first, whatever type the response has.
        CommonUtils.updateValue(_loadingState, Pair(fromRef, true))
        CommonUtils.updateValue(_emptyState, false)
        repository.fetchLeaderboard(buildRequestParams(fromRef)) { apiResponse ->
            CommonUtils.updateValue(_loadingState, Pair(fromRef, false))
            if (apiResponse is LeaderboardApiResponse) {
                if (fromRef) {
                    CommonUtils.updateValue(_peersResponse, apiResponse)
                } else {
                    CommonUtils.updateValue(_hierarchyResponse, apiResponse)
                }
                // The updateCards flag is passed on as updateUserRank, so it shapes the ranking
                // title; filters are replaced only after the cards are built.
                updateCards(fromRef, apiResponse, updateCards)
                apiResponse.filters?.let { filters = it }
            } else if (apiResponse is String) {
                CommonUtils.updateValue(_emptyState, true)
            }
        }
    }

    /**
     * Rebuilds the card list for the given tab (Peers / Hierarchy) and [apiResponse].
     * For Peers the self-rank card, titled with the ranking title, comes first.
     * The following card carries the ranking title for Hierarchy and an empty title for Peers.
     * Posts the result to [cards] and notifies observers.
     */
    fun updateCards(isPeersSelected: Boolean, apiResponse: LeaderboardApiResponse, updateUserRank: Boolean = false) {
        // Cleared first so that populateCards, which runs later, has the final say on the empty
        // state.
        CommonUtils.updateValue(_emptyState, false)
        val cardList = mutableListOf<RVPerformanceCard>()
        if (isPeersSelected) {
            val selfCard = RVPerformanceCard(
                22,
                PerformanceCardUtils.buildRankingTitle(filterValues, isPeersSelected, updateUserRank)
            )
            selfCard.response = apiResponse.data?.self
            cardList.add(selfCard)
        }
        cardList.add(
            RVPerformanceCard(
                23,
                if (isPeersSelected.not())  PerformanceCardUtils.buildRankingTitle(filterValues, isPeersSelected, updateUserRank) else "")
        )
        populateCards(cardList, apiResponse)
        CommonUtils.updateValue(_cards, cardList)
    }

    /**
     * Returns a callback for the filter [ActivityResult]. On RESULT_OK it parses the
     * returned filter values and refreshes the basic tab (Peers or Hierarchy depending on
     * which tab is currently active).
     */
    fun filterResultCallback(isPeersSelected: Boolean): ActivityResultCallback<ActivityResult> =
        ActivityResultCallback { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let {
                    filterValues = Gson.getInstance()
                        .fromJson<Map<String, String>>(
                            it.getStringExtra("filter_values"),
                            object : TypeToken<Map<String, String>?>() {}.type
                        )
                    // Fetches again with updateCards true, so the rebuilt ranking title is made
                    // with updateUserRank true.
                    fetchLeaderboard(isPeersSelected, true)
                }
            }
        }

    /**
     * Builds the request body, e.g. fromRef true with filterValues {period=Q1} gives display_by
     * Peers, the client, and all filters packed into one JSON string rather than a nested map.
     */
    private fun buildRequestParams(fromRef: Boolean): MutableMap<String, Any> {
        val filters = mutableMapOf<String, Any>()
        filters.putAll(filterValues)
        // Without a chosen user, the pass-down filters are merged in after the chosen values, so
        // on a shared key the pass-down value wins.
        if(filterValues.get("user") == null)
            filters.putAll(PerformanceCardUtils.passDownRequest.filters)

        val params = mutableMapOf<String, Any>()
        params["display_by"] = if (fromRef) "Peers" else "Hierarchy"
        params["client"] = DataController.getClient()
        params["filters"] = Gson.getInstance().toJson(filters)
        return params
    }

    /**
     * A null other does nothing. Each response is copied only when the other instance has one, and
     * the filter list and value map are taken over by reference. Cards, loading, empty state and
     * selected index are not copied; cards change only on a later updateCards call.
     */
    fun restoreFrom(other: LeaderboardViewModel?) {
        other?.let {
            it.peersResponse.value?.let { response -> CommonUtils.updateValue(_peersResponse, response) }
            it.hierarchyResponse.value?.let { response -> CommonUtils.updateValue(_hierarchyResponse, response) }
            filters = it.filters
            filterValues = it.filterValues
        }
    }

    /**
     * Only stores the index for observers of selectedIndex; nothing in this class reads it back.
     */
    fun setSelectedIndex(index: Int) {
        CommonUtils.updateValue(_selectedIndex, index)
    }
}
