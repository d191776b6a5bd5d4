/*
 * Holds the performance snapshot cards for a screen and fills them in two phases through
 * PerformanceTabRepository. loadCards first publishes three placeholder cards, then replaces them
 * with the card list the repository returns for the logged-in user. loadCardMetrics fetches one
 * card's metric data, copies it onto the matching cards in the current list, and drops any that
 * end up with no result or are flagged as hidden. State goes out as LiveData: cards, loading,
 * hasCards, and cardsChanged, which is true after a removal and false after a full load.
 */
package app.performance.snapshot

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.performance2.PerformanceSnapshotAdapter
import `in`.lansavik.android.base.performance.repository.PerformanceTabRepository
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.performance.snapshot.PerfSnapShotCard
import `in`.lansavik.android.core.models.performance.snapshot.PerfSnapShotCards
import `in`.lansavik.android.core.models.performance.snapshot.PerfSnapShotMetricData
import `in`.lansavik.android.core.models.performance.snapshot.PerfSnapShotResult

class PerformanceSnapshotViewModel(
    private val repository: PerformanceTabRepository
) : ViewModel() {

    /**
     * _cards starts empty while _hasCards starts true, so observers do not see an empty state
     * before the first load.
     */
    private val _cards = MutableLiveData<List<PerfSnapShotCard>>(mutableListOf())
    private val _loading = MutableLiveData(false)
    private val _hasCards = MutableLiveData(true)
    private val _cardsChanged = MutableLiveData(false)
    val loading: LiveData<Boolean> get() = _loading
    val hasCards: LiveData<Boolean> get() = _hasCards
    val cardsChanged: LiveData<Boolean> get() = _cardsChanged
    val cards: LiveData<List<PerfSnapShotCard>> get() = _cards
    private fun setLoading(loading: Boolean) {
        CommonUtils.updateValue(_loading, loading)
    }

    private fun setHasCards(hasCards: Boolean) {
        CommonUtils.updateValue(_hasCards, hasCards)
    }

    fun loadCards() {
        showShimmerCards()
        // The callback returns either the parsed PerfSnapShotCards or a String, which is taken as
        // an error; any other type leaves the placeholder cards in place.
        repository.fetchKeyMetricsData(buildUserFilters()) { any ->
            if (any is PerfSnapShotCards) {
                setLoading(false)
                // A null card list in the body is handled the same as an empty one.
                setCards(any.body.cards ?: ArrayList())
            } else if (any is String) {
                // Loading is set to true before setCards, so setCards' _loading check is skipped:
                // an empty list comes out, but hasCards keeps its previous value.
                setLoading(true)
                setCards(ArrayList())
            }
        }
    }

    /**
     * invokable gets the metric data, or null when the repository returned an error String or any
     * other type; an error message is also stored as card.result.
     */
    fun loadCardMetrics(card: PerfSnapShotCard, invokable: (PerfSnapShotMetricData?) -> Unit) {
        repository.fetchManagerCards(buildCardParams(card)) { any ->
            var value: PerfSnapShotMetricData? = null
            if (any is PerfSnapShotMetricData) {
                value = any
                // applyMetricData runs before invokable, so by the time the caller is called back,
                // _cards already holds the updated or reduced list.
                applyMetricData(any, card)
            } else if (any is String) {
                card.result = PerfSnapShotResult().apply {
                    this.error = any
                }
            }
            invokable.invoke(value)
        }
    }

    private fun buildUserFilters(): Map<String, String> {
        val filters = mutableMapOf<String, String>()
        filters["user_id"] = CommonUtils.getLoggedInUser().code
        return filters
    }

    /**
     * filters and meta_data are sent as JSON strings, and filters reuses the same user_id map that
     * loadCards sends.
     */
    private fun buildCardParams(card: PerfSnapShotCard): Map<String, String> {
        val params = mutableMapOf<String, String>()
        params["type"] = card.type
        params["filters"] = Gson.getInstance().toJson(buildUserFilters())
        params["meta_data"] = Gson.getInstance().toJson(card.metadata)
        return params
    }

    // Drops the card when it has no result or should not be shown.
    private fun removeCard(card: PerfSnapShotCard) {
        if ((card.result == null || !card.showSnapshotCard)) {
            // Works on a copy so a new list object is published; remove uses the card's equals and
            // takes out only the first match.
            val currentCards = _cards.value?.let { it.toMutableList() }
            currentCards?.apply {
                remove(card)
                // hasCards turns false only when this removal leaves the list empty.
                if (Util.isListEmpty(this)) {
                    setHasCards(false)
                }
                CommonUtils.updateValue(_cardsChanged, true)
                CommonUtils.updateValue(_cards, this)
            }
        }
    }

    private fun applyMetricData(any: PerfSnapShotMetricData, card: PerfSnapShotCard) {
        // Every card in the current list that areContentsSame matches gets the body fields copied
        // and is then checked for removal; removeCard publishes a new list, so this loop keeps
        // walking the old one.
        _cards.value?.forEach { perfSnapShotCard ->
            if (with(PerformanceSnapshotAdapter) {
                    card.areContentsSame(perfSnapShotCard)
                }
            ) {
                // With a null body nothing is copied, so removeCard judges the card by its earlier
                // result and showSnapshotCard.
                any.body?.let {
                    perfSnapShotCard.run {
                        result = it.result
                        progressTypeSettings = it.progressTypeSettings
                        title = it.title
                        showSnapshotCard = it.showSnapshotCard
                        type = it.type
                    }
                }
                removeCard(perfSnapShotCard)
            }
        }
    }

    private fun showShimmerCards() {
        val cards = ArrayList<PerfSnapShotCard>()
        // The same card object is added on each pass, and 1 until 4 runs for 1, 2 and 3, which
        // gives three entries.
        val card = PerfSnapShotCard("shimmer", "", null, null, 0, null, null, null, true)
        (1 until 4).forEach { _ ->
            cards.add(card)
        }
        CommonUtils.updateValue(_cards, cards)
    }

    private fun setCards(cards: List<PerfSnapShotCard>) {
        CommonUtils.updateValue(_cardsChanged, false)
        if (Util.isListEmpty(cards)) {
            // After a successful fetch _loading is false, so an empty list sets hasCards to false;
            // on the error path _loading is true and hasCards is left alone.
            if (_loading.value == false) {
                setHasCards(false)
            }
            CommonUtils.updateValue(_cards, ArrayList())
        } else {
            setHasCards(true)
            CommonUtils.updateValue(_cards, cards)
        }
    }
}
