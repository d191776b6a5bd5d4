/*
 * Fetches performance cards from the repository and publishes them through LiveData. loadCards
 * sends the stored filter map as JSON and fetches in a coroutine. On success it maps each returned
 * card context to an RVPerformanceCard by type and code, then updateCards splits the list between
 * cards and next cards. Failures, unsuccessful statuses and empty results publish an ErrorData and
 * clear both lists. filterMap persists across loads, and every load also writes the shared
 * filterCards flag on PerformanceCardUtils.passDownRequest.
 */
package `in`.lansavik.android.base.performance.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.getvymo.android.R
import `in`.lansavik.android.base.performance.repository.PerformanceTabRepository
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.manager.CardContext
import `in`.lansavik.android.core.models.performance.RVPerformanceCard
import `in`.lansavik.android.core.models.performance.leaderboard.rankings.ErrorData
import `in`.lansavik.android.core.models.viewmodel.manager.CardViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.performance.PerformanceCardUtils
import app.result.Result2 as ApiResult
import app.ui.model.LabeledToggle

class PerformanceTabViewModel(private val repository: PerformanceTabRepository) : ViewModel() {
  /**
   * On a first-page load this holds at most the first built card.
   */
  private val mutableCards = MutableLiveData<List<RVPerformanceCard?>?>(ArrayList())
  fun getCards(): LiveData<List<RVPerformanceCard?>?>? {
    return mutableCards
  }

  /**
   * Holds every card after the first on a first-page load, or all cards on a next-page load.
   */
  private val mutableNextCards = MutableLiveData<List<RVPerformanceCard?>?>(ArrayList())
  fun getNextCards(): LiveData<List<RVPerformanceCard?>?>? {
    return mutableNextCards
  }

  private val mutableLoading = MutableLiveData(false)
  fun getLoading(): LiveData<Boolean?>? {
    return mutableLoading
  }

  private val mutableError = MutableLiveData<ErrorData?>(null)
  fun getError(): LiveData<ErrorData?>? {
    return mutableError
  }

  /**
   * Kept from the last non-null filters that lacked a "refresh_click" key and re-sent on every
   * load, including loads called without filters.
   */
  var filterMap: Map<String, String> = emptyMap()
    private set

  /**
   * Replaced only when a successful response carries filters; otherwise the previous fields
   * remain.
   */
  var filterFields: List<InputFieldType?> = ArrayList()
    private set

  // View type for metrics cards; null when the code has no metrics view
  private fun codeToViewType(cardContext: CardContext): Int? {
    // For example, "business" and "partner" both give 38, so they share one metrics view.
    when (cardContext.code) {
      "business" -> return 38
      "partner" -> return 38
      "activities" -> return 39
    }
    return null
  }

  private fun buildMetricsCard(
      cardContext: CardContext,
      hasToggle: Boolean
  ): RVPerformanceCard? {
    // The default context passed to the constructor is immediately replaced by the caller's
    // context.
    val viewModel =
        CardViewModel(CardContext(), 100).apply {
          this.cardContext = cardContext
        }
    val type = codeToViewType(cardContext)
    // A null here makes buildCards skip this context.
    if (type == null) return null
    // The response stays the view model that carries the card context; a fresh one with no cached
    // response already makes the card load again, so no toggle is needed.
    return RVPerformanceCard(id = type, response = viewModel)
  }

  private fun buildPerformanceCard(
      cardContext: CardContext,
      hasToggle: Boolean
  ): RVPerformanceCard? =
      when (cardContext.code) {
        "leaderboard" -> {
          // The new leaderboard uses view 40 with an optional toggle; the older one uses 25 for
          // managers and 21 otherwise, with no toggle.
          if (cardContext.metaData?.isNewLeaderboard == true) {
            RVPerformanceCard(id = 40).apply {
              if (hasToggle) {
                response = LabeledToggle(true, null)
              }
            }
          } else {
            val cardType = if (cardContext.metaData?.isManager == true) 25 else 21
            RVPerformanceCard(id = cardType, title = cardContext.title)
          }
        }
        "reports_shortcut" -> {
          // Unlike the metrics cards, this keeps the fresh default context and only overwrites its
          // type with "favorites" and its title with the incoming title.
          RVPerformanceCard(
              id = 33,
              response =
                  CardViewModel(CardContext(), 100).apply {
                    this.cardContext.type = "favorites"
                    this.cardContext.title = cardContext.title
                  })
        }
        "insights" -> {
          RVPerformanceCard(id = 27).apply {
            if (hasToggle) {
              response = LabeledToggle(true, null)
            }
          }
        }
        "key_metrics" -> {
          RVPerformanceCard(id = 28, title = cardContext.title)
              .apply {
                if (hasToggle) {
                  response = LabeledToggle(true, null)
                }
              }
        }
        else -> null
      }

  private fun buildCards(
      cardContexts: List<CardContext>?,
      isRefreshAction: Boolean
  ): List<RVPerformanceCard?> {
    val cards: MutableList<RVPerformanceCard?> = ArrayList()
    // The refresh flag doubles as hasToggle, so performance cards get toggles only when filters
    // were passed; contexts with unknown types or codes build null and are dropped.
    cardContexts?.forEach { cardContext ->
      val card =
          when {
            cardContext.type == "performance_card" ->
                buildPerformanceCard(cardContext, isRefreshAction)
            cardContext.type == "metrics_card" || cardContext.type == "partner_metrics_card" ->
                buildMetricsCard(cardContext, isRefreshAction)
            else -> null
          }
      if (card != null) cards.add(card)
    }
    return cards
  }

  /**
   * A null message only clears the error. Any non-null message, even an empty one, also empties
   * both card lists. For example, loadCards passes "" when the response has no error message,
   * which shows the generic refresh text.
   */
  private fun showError(errorMsg: String?, isNextPage: Boolean) {
    if (errorMsg != null) {
      val errorTitle = repository.context.getString(R.string.facing_error)
      val errorBody =
          if (TextUtils.isEmpty(errorMsg)) {
            repository.context.getString(R.string.something_went_wrong_refresh)
          } else {
            errorMsg
          }
      CommonUtils.updateValue(mutableError, ErrorData(errorTitle, errorBody))
      updateCards(ArrayList(), isNextPage)
    } else {
      CommonUtils.updateValue(mutableError, null)
    }
  }

  /**
   * Both lists are reset to empty before the new values are set. For example, with three cards on
   * a first page, cards gets [c0] and next cards gets [c1, c2]. With a single card, next cards
   * stays empty. A next-page load leaves cards empty.
   */
  private fun updateCards(cards: List<RVPerformanceCard?>, isNextPage: Boolean) {
    CommonUtils.updateValue(mutableCards, ArrayList())
    CommonUtils.updateValue(mutableNextCards, ArrayList())

    if (!isNextPage) {
      CommonUtils.updateValue(mutableCards, cards.filterIndexed { index, _ -> index < 1 })
      if (cards.size > 1) {
        CommonUtils.updateValue(mutableNextCards, cards.filterIndexed { index, _ -> index >= 1 })
      }
    } else {
      CommonUtils.updateValue(mutableNextCards, cards)
    }
  }

  /**
   * Null filters mean no refresh, so performance cards get no toggles and the stored filterMap is
   * reused. Filters containing "refresh_click" count as a refresh but leave filterMap unchanged.
   */
  fun loadCards(
      filters: Map<String, String>? = null,
      isNextPage: Boolean = false,
      dispatcher: CoroutineDispatcher = Dispatchers.Default
  ) {
    val data = LinkedHashMap<String, String>()
    val isRefreshAction: Boolean
    if (filters != null) {
      isRefreshAction = true
      if (!filters.containsKey("refresh_click")) {
        filterMap = filters
      }
    } else {
      isRefreshAction = false
    }
    // For example, a filterMap of {"team":"north"} is sent as the JSON string {"team":"north"}
    // under the "filters" key.
    val filtersString = Gson.getInstance().toJson(filterMap)
    data["filters"] = filtersString
    CommonUtils.updateValue(mutableLoading, true)
    CommonUtils.updateValue(mutableError, null)
    viewModelScope.launch(dispatcher) {
      val result = repository.getPerformanceCards(data)
      // Loading is cleared as soon as any result arrives, before the outcome is checked.
      CommonUtils.updateValue(mutableLoading, false)
      // The flag is reset first, so it stays false unless a successful response sets it.
      PerformanceCardUtils.passDownRequest.filterCards = false
      when (result) {
        is ApiResult.Success -> {
          val responseBody = result.data
          // The status is compared ignoring case, so "SUCCESS" also passes.
          val isSuccessful = "success".equals(responseBody.status, true)
          if (!isSuccessful || responseBody.results.isNullOrEmpty()) {
            showError(responseBody.error?.message ?: "", isNextPage)
            return@launch
          }
          responseBody.filters?.let { filterFields = it }
          PerformanceCardUtils.passDownRequest.filterCards = responseBody.filterCards == true
          // The refresh flag decides toggles here, and isNextPage decides how the built cards are
          // split.
          updateCards(buildCards(responseBody.results, isRefreshAction), isNextPage)
        }
        is ApiResult.Failed -> showError(result.message, isNextPage)
        else -> {}
      }
    }
  }

  /**
   * Passes isNextPage as true, so the single key-metrics card goes into next cards and cards is
   * cleared.
   */
  fun showKeyMetrics(hasToggle: Boolean) {
    val title = StringUtils.getString(R.string.perf_key_metrics_title)
    val cards = ArrayList<RVPerformanceCard?>()
    cards.add(
        RVPerformanceCard(id = 28, title = title).apply {
          if (hasToggle) {
            response = LabeledToggle(true, null)
          }
        })
    updateCards(cards, true)
  }

  companion object
}
