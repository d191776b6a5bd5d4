/*
 * Exposes paged insight cards to the UI as LiveData of Result2, with paging state, filters and
 * display text held by InsightUseCases. Both refresh and loadNextPage choose a page, store it on
 * the use cases, publish Loading, then fetch on the injected dispatcher and publish the returned
 * Result2. While Loading is the current value, further load requests are ignored.
 */
package `in`.lansavik.android.base.lead.insight.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.result.Result2
import `in`.lansavik.android.base.lead.insight.domain.InsightUseCases
import `in`.lansavik.android.core.models.viewmodel.manager.CardViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class InsightListViewModel(
    private val useCases: InsightUseCases,
    private val dispatcher: CoroutineDispatcher
) : ViewModel() {

  val insightsData: LiveData<Result2<List<CardViewModel>>>
    get() = insights

  private val mutableInsights = MutableLiveData<Result2<List<CardViewModel>>>(Result2.Empty)

  private val insights: LiveData<Result2<List<CardViewModel>>> = mutableInsights

  val filterText: String?
    get() = useCases.tab

  val filters: Map<String, String>?
    get() = useCases.filters

  val currentPage: Int
    get() = useCases.page

  val title: LiveData<String>
    get() = useCases.lastUpdateLiveData

  val subtitle: LiveData<String>
    get() = useCases.totalCountLiveData

  val emptyText: String?
    get() = useCases.module

  val header: String?
    get() = useCases.subtitle

  val totalCount: Int?
    get() = useCases.totalCount

  fun hasMore(): Boolean = useCases.hasMore()

  /**
   * Merges the current filters with the card's user code and region. The user entries are added
   * last, so they overwrite any filter with the same key. A null model or missing user still adds
   * both keys, with null values.
   */
  fun buildUserParams(model: CardViewModel?): Map<String, String?> {
    val userParam: MutableMap<String, String?> = HashMap()

    val recipientCode = model?.cardContext?.user?.code
    userParam["user_id"] = recipientCode

    val recipientRegion = model?.cardContext?.user?.region
    userParam["user_SU"] = recipientRegion

    val params: MutableMap<String, String?> = HashMap()
    filters?.let { params.putAll(it) }
    params.putAll(userParam)

    return params
  }

  companion object {
    private val TAG = InsightListViewModel::class.java.simpleName
  }

  fun refresh() {
    loadInsights(true)
  }

  fun loadNextPage() {
    loadInsights(false)
  }

  private fun loadInsights(isRefresh: Boolean) {
    // A load already in progress is not restarted.
    if (insights.value is Result2.Loading) return

    // Example: if the use cases hold page 2, loadNextPage asks for page 3, while refresh starts
    // again at 0.
    val nextpage = if (isRefresh) {
      0
    } else {
      useCases.page + 1
    }
    // The fetch takes no page argument, so the chosen page is written to the use cases before it
    // starts.
    useCases.page = nextpage

    // Set before the coroutine starts, so a second call made right away sees Loading and returns.
    mutableInsights.value = Result2.Loading

    viewModelScope.launch(dispatcher) {
      val nextPageInsights = useCases.getInsightsUserList()
      mutableInsights.value = nextPageInsights
    }
  }
}
