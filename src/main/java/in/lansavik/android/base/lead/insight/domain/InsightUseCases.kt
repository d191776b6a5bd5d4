package `in`.lansavik.android.base.lead.insight.domain

import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.approval.ApproverFetcher

import com.getvymo.android.R

import app.config.ConfigAccessor
import app.config.DataController

import `in`.lansavik.android.base.application.VymoApplication
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.config.ModulesListItem
import `in`.lansavik.android.core.models.manager.CardContext
import `in`.lansavik.android.core.models.manager.metrics.GroupedMetricRecordSet
import `in`.lansavik.android.core.models.manager.metrics.MetricRecordSet
import `in`.lansavik.android.core.models.manager.metrics.MetricsResponse
import `in`.lansavik.android.core.models.users.CATEGORY
import `in`.lansavik.android.core.models.users.User
import `in`.lansavik.android.core.models.viewmodel.manager.CardViewModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import app.metrics.MetricsApi

import app.offlinesync.UserHierarchySync

import app.result.Result2

import app.settings.AppConfig

/**
 * Code in this class is about user metrics grid and filters
 */
class InsightUseCases(private val repository: MetricsApi) {

    /**
     * Zero means the first page. Callers advance this before fetching the next page.
     */
    var page: Int = 0

    /**
     * Read from the feature config once, on first use. Later config changes are not picked up.
     */
    private val pageSizeProvider = lazy { AppConfig.getFeaturesConfig()?.managerView?.pageSize }
    private val pageSize: Int? get() = pageSizeProvider.value
    var filters: Map<String, String>? = null
        private set
    var module: String? = null
        private set
    var subtitle: String? = null
        private set
    var tab: String? = null
        private set
    private var screenTitle: String? = null
    private var currentCardModel: CardViewModel? = null
    var totalCount: Int? = 0
        private set
    private val totalCountData: MutableLiveData<String> = MutableLiveData(null)
    val totalCountLiveData: LiveData<String> = totalCountData

    private val lastUpdateData: MutableLiveData<String> = MutableLiveData(null)
    val lastUpdateLiveData: LiveData<String> = lastUpdateData


    /**
     * Calculates the offset using the page value and the page size.
     *
     * @return the offset to use fetching the records in the current page.
     */
    fun getOffset(): Int {
        // Zero-based pages. For example, page 2 with a page size of 10 gives offset 20.
        return page * resolvePageSize()
    }

    // ==================== Pagination state ====================

    /**
     * Whether the current request targets the first page.
     */
    fun isFirstPage(): Boolean = page == 0

    /**
     * Whether records remain beyond the current page, going by the last total count.
     */
    fun hasMore(): Boolean = (totalCount ?: 0) > (page + 1) * resolvePageSize()

    // ==================== Initialization ====================

    /**
     * Initializes the use cases with module, subtitle, tab, and filter information.
     */
    fun init(moduleId: String?, subTitle: String?, currentTab: String?, cardContextString: String?, filterMap: Map<String, String>?) {
        module = moduleId
        subtitle = subTitle
        tab = currentTab
        filters = filterMap
        // Must run before initCardViewModel, which copies screenTitle into a newly built context.
        // Tab must also be assigned before that call.
        resolveScreenTitle()
        initCardViewModel(cardContextString)
    }

    /**
     * Looks up the module definition and copies the module name into screenTitle.
     */
    private fun resolveScreenTitle() {
        val moduleId = module
        if (moduleId != null) {
            val moduleListItem: ModulesListItem? = ConfigAccessor.getModuleByStartState(moduleId)
            if (moduleListItem != null && !TextUtils.isEmpty(moduleListItem.name)) {
                screenTitle = moduleListItem.name
            }
        }
    }

    /**
     * Returns the configured page size, falling back to DEFAULT_PAGE_SIZE when unset.
     */
    private fun resolvePageSize(): Int = pageSize ?: DEFAULT_PAGE_SIZE

    /**
     * Parses the card context JSON into a CardViewModel (type 101) model that drives
     * the grid listing. If the incoming JSON is empty, an empty context is built for the current
     * user and the first available manager is set as its manager.
     */
    private fun initCardViewModel(context: String?) {
        if (context.isNullOrEmpty()) {
            val cardContext = CardContext()
            cardContext.user = DataController.getUser()
            val approver = ApproverFetcher.fetchUsers(CATEGORY.CATEGORY_MANAGERS, null)
            if (approver != null && !Util.isListEmpty(approver.results)) {
                // Only the first manager returned becomes the context's manager. With no managers,
                // it stays unset.
                cardContext.manager = CodeName(approver.results[0].code, approver.results[0].name)
            }
            // Matches tab case-sensitively, so only the exact value "activities" gets the title
            // "Activities". Any other tab takes screenTitle, which stays null when the module has
            // no name.
            cardContext.screenTitle = if ("activities".equals(tab, ignoreCase = false)) {
                "activities"[0].toString().uppercase() + "ctivities"
            } else {
                screenTitle
            }
            cardContext.module = module
            currentCardModel = CardViewModel(cardContext, CardViewModel.MANAGER_DASHBOARDDETAILS_TOP)
        } else {
            // If the JSON parses to null, currentCardModel keeps its previous value, or null on
            // the first call.
            val cardContext: CardContext? = Gson.getInstance().fromJson(context, CardContext::class.java)
            if (cardContext != null) {
                currentCardModel = CardViewModel(cardContext, CardViewModel.MANAGER_DASHBOARDDETAILS_TOP)
            }
        }
    }
    /**
     * Materializes the subordinate user records and builds one CardViewModel per user in a single pass,
     * enriching the model with the metrics response, subordinate phone info, and member context
     * (manager, module, screen title, filters, subordinate count).
     */
    private fun buildUserCards(
        recordSets: List<MetricRecordSet>,
        userCodeUserMap: Map<String, User>,
        response: MetricsResponse,
        outputList: ArrayList<CardViewModel>
    ) {
        for (set in recordSets) {
            // The group key is serialized and then parsed back as a User. Record sets whose data
            // type is not "User" (any case) are logged and produce no card.
            val userJson = Gson.getInstance().toJson(set.group_by_key)
            val dataType = set.group_by_data_type
            if (userJson != null && "User".equals(dataType, ignoreCase = true)) {
                val user = Gson.getInstance().fromJson(userJson, User::class.java)
                val cardModel = CardViewModel(CardContext(), 102)
                copyScreenTitleAndModule(cardModel)
                // A null parse result throws here.
                bindUserCard(cardModel, user!!, userCodeUserMap, set, response)
                outputList.add(cardModel)
            } else {Log.e(TAG, "User information not available")}
        }
    }
    private fun copyScreenTitleAndModule(cardModel: CardViewModel) {
        cardModel.cardContext.screenTitle = currentCardModel?.cardContext?.screenTitle
        cardModel.cardContext.module = currentCardModel?.cardContext?.module
    }

    private fun bindUserCard(
        cardModel: CardViewModel,
        user: User,
        userCodeUserMap: Map<String, User>,
        set: MetricRecordSet,
        finalResponse: MetricsResponse
    ) {
        cardModel.cardContext.userCode = user.code
        cardModel.cardContext.userName = user.name
        cardModel.cardContext.title = user.name

        fillUserPhone(userCodeUserMap, user)
        cardModel.cardContext.user = user
        cardModel.response = set
        cardModel.cardContext.filters = finalResponse.metricRecordSet.filters
        // Each subordinate card's manager is the user of the card being listed, so opening a
        // subordinate's card lists its own reports under it.
        cardModel.cardContext.manager = CodeName(currentCardModel?.cardContext?.userCode, currentCardModel?.cardContext?.userName)
        cardModel.cardContext.subordinateCount = user.subordinateCount
    }

    // ==================== Data loading and processing ====================

    /**
     * Processes the metrics response on the given dispatcher: indexes subordinate users,
     * updates the total count and last update label from the grouped record set,
     * and builds one CardViewModel per subordinate (type 102).
     */
    private suspend fun processUserGroup(
        finalResponse: MetricsResponse?,
        dispatcher: CoroutineDispatcher = Dispatchers.Default
    ): List<CardViewModel> {
        // Defaults to Dispatchers.Default. The hierarchy index and JSON parsing run off the
        // caller's thread.
        return withContext(dispatcher) {
            val outputList: ArrayList<CardViewModel> = ArrayList<CardViewModel>()

            val userCodeUserMap = UserHierarchySync.indexUsersByCode(CATEGORY.CATEGORY_SUBORDINATES)

            if (finalResponse != null && finalResponse.metricRecordSet != null) {
                val finalMetricRecordSet = finalResponse.metricRecordSet
                val recordSets = if (finalMetricRecordSet is GroupedMetricRecordSet) finalMetricRecordSet.grouped_record_sets else null
                // Total count, count label and last-update label change only for a grouped set
                // with at least one record set. Any other response leaves the previous values in
                // place.
                if (finalMetricRecordSet is GroupedMetricRecordSet && !recordSets.isNullOrEmpty()) {
                    updateTotalCount(finalMetricRecordSet)
                    // The user index must be non-null here, or the `!!` throws.
                    buildUserCards(recordSets, userCodeUserMap!!, finalResponse, outputList)
                }
            }
            return@withContext outputList
        }
    }

    private fun updateTotalCount(finalMetricRecordSet: GroupedMetricRecordSet) {
        val totalRecordsCount = finalMetricRecordSet.totalRecordsCount.toInt()
        totalCount = totalRecordsCount
        // Uses postValue because this runs inside withContext on a background dispatcher, not the
        // main thread.
        totalCountData.postValue(
            VymoApplication.getAppContext().getResources()
                .getQuantityString(R.plurals.show_total_member, totalRecordsCount, totalRecordsCount)
        )

        val lastUpdateStatus = finalMetricRecordSet.lastUpdateStatus
        // An empty or missing status keeps the previously posted label.
        if (lastUpdateStatus != null && lastUpdateStatus.isNotEmpty()) {
            lastUpdateData.postValue(lastUpdateStatus.toString())
        }
    }

    private fun fillUserPhone(userCodeUserMap: Map<String, User>, user: User) {
        val member = UserHierarchySync.resolveUser(userCodeUserMap, user)
        // The user is changed in place, and only when the hierarchy has a non-empty phone.
        // Otherwise the phone from the response is kept.
        if (!member.phone.isNullOrEmpty()) {
            user.phone = member.phone
        }
    }


    /**
     * Fetches the current page of metrics for the serialized filters and the card's user,
     * and turns each grouped record set describing a subordinate into a card.
     */
    suspend fun getInsightsUserList(): Result2<List<CardViewModel>> {

        val filterString = Gson.getInstance().toJson(filters)
        val userCode = currentCardModel?.cardContext?.userCode
        val repositoryResult =
            repository.fetchMetrics(filterString, userCode, getOffset(), resolvePageSize())
        // Cards are built only for a successful fetch. Error, Failure and Loading results are
        // returned unchanged.
        val cardList = if (repositoryResult is Result2.Success) {
            processUserGroup(repositoryResult.data)
        } else {
            emptyList()
        }
        return when (repositoryResult) {
            is Result2.Failed -> repositoryResult
            is Result2.Empty -> repositoryResult
            is Result2.Loading -> repositoryResult
            is Result2.Success -> Result2.Success(cardList)
        }
    }

    companion object {
        private val TAG: String = InsightUseCases::class.java.getSimpleName()
        private const val DEFAULT_PAGE_SIZE: Int = 10
    }
}
