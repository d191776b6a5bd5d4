/*
 * Builds and drives a funnel card whose layout is either a summary card or a pipeline list, chosen
 * by the view type. bind() stores the page config, inflates or reuses a binding, wires the
 * RecyclerView to one shared adapter, and asks the view model for cards only while shouldRefresh
 * is set. Each result from viewModel.cardsResponse goes through onDataState, into updateSection
 * for loading and error visibility and into showResponse for the records. The use cases and view
 * model are lazy, so mPage must be set before their first use, which bind does before
 * setupRecycler touches the view model.
 */
package `in`.lansavik.android.base.recruitment.funnel.ui

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.getvymo.android.R
import app.recruitment.dashboard.RecruitmentMockData
import app.databinding.FunnelSummaryCardBinding
import app.databinding.FunnelViewCardBinding
import funnel.FunnelAdapter
import funnel.FunnelCardViewType
import funnel.FunnelItemClickListener
import funnel2.FunnelCardViewModelFactory
import `in`.lansavik.android.base.network.NetworkUtil
import `in`.lansavik.android.base.recruitment.dashboard.ui.RecruitmentDashboardFragment
import `in`.lansavik.android.base.recruitment.funnel.viewmodel.FunnelCardViewModel
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.base.util.ui.ViewModelUtil
import `in`.lansavik.android.core.models.hello.ISolnConfigPage
import `in`.lansavik.android.core.models.hello.Page
import `in`.lansavik.android.core.models.recruitment.funnel.RecruitmentCardsApiResponse
import `in`.lansavik.android.core.ui.customviews.CustomTextView
import app.ui.model.FragmentEntry
import app.result.Result2
import usecase.FunnelCardUseCases

/**
 * Card showing funnel records in one of two layouts:
 * [FunnelCardViewType.DefaultCardViewType] uses the summary card and
 * [FunnelCardViewType.PipelineCardViewType] uses a list that can be toggled between show all and show less.
 */
class FunnelCardView private constructor(
    private val activity: Activity,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModelStoreOwner: ViewModelStoreOwner,
    private val funnelCardViewType: FunnelCardViewType
) {
    companion object {
        private val TAG = FunnelCardView::class.java.simpleName
    }

    /**
     * Holds the four constructor arguments; each build() call creates a new, separate card.
     */
    data class Builder(
        private var activity: Activity,
        private val lifecycleOwner: LifecycleOwner,
        private val viewModelStoreOwner: ViewModelStoreOwner,
        private val funnelCardViewType: FunnelCardViewType
    ) {
        fun build() = FunnelCardView(activity, lifecycleOwner, viewModelStoreOwner, funnelCardViewType)
    }

    /**
     * Flipped by onToggleExpanded and copied into mPage.isComputed, which bind carries over to a
     * newly bound page.
     */
    private var mIsExpanded = false

    private var mRootView: View? = null
    private var binding: ViewDataBinding? = null

    /**
     * Starts as an empty config and is replaced only when bind receives an ISolnConfigPage.
     */
    private var mPage: ISolnConfigPage = ISolnConfigPage()
    /**
     * While true, the next bind fetches cards and resets it to false, so repeated binds reuse the
     * last response.
     */
    private var shouldRefresh = true

    val headerLayout: LinearLayout?
        get() = (binding as? FunnelViewCardBinding)?.headerLayout


    private val mUseCases: FunnelCardUseCases by lazy {
        FunnelCardUseCases(
            RecruitmentMockData.getRepository(), funnelCardViewType
        )
    }
    /**
     * The key is fixed at first access: mPage.module, or a random UUID when module is null, so
     * cards with different modules get separate view model instances.
     */
    private val viewModel: FunnelCardViewModel by lazy {
        ViewModelUtil.getViewModelInstance(
            viewModelStoreOwner,
            FunnelCardViewModel::class.java,
            FunnelCardViewModelFactory(mUseCases, kotlinx.coroutines.Dispatchers.IO),
            true,
            mPage.module ?: NetworkUtil.randomUuid()
        )
    }

    /*
    Callback for a click on an item, passed on to the use cases
     */
    private val itemClickListener = FunnelItemClickListener {
        mUseCases.onItemClick(it)
    }
    /**
     * Starts empty; content is replaced only through submitList.
     */
    private val adapter: FunnelAdapter by lazy {
        FunnelAdapter(arrayListOf(), activity, funnelCardViewType, itemClickListener)
    }

    fun setShouldRefresh(shouldRefresh: Boolean) {
        this.shouldRefresh = shouldRefresh
    }

    /**
     * Removes the root from its current parent so the caller can attach it elsewhere; returns null
     * before the first bind.
     */
    fun detachRootView(): View? {
        val parent = mRootView?.parent
        (parent as? ViewGroup)?.removeView(mRootView)
        return mRootView
    }

    /**
     * Binds the page configuration to the UI
     *
     * @param _page configuration inside [Page] class
     * @param title Title which is to be shown in UI
     * @param extraParams Any other params to be added to the page filters
     */
    fun bind(_page: Page? = null, title: String? = null, extraParams: Map<String, String>? = null) {
        // Pages that are not ISolnConfigPage are ignored; the old isComputed value is written onto
        // the new page object so the expanded state survives rebinding, and extraParams are merged
        // only when filters is non-null.
        _page?.let {
            if (it is ISolnConfigPage) {
                val currentExpandedValue = mPage.isComputed ?: false
                mPage = it
                mPage.isComputed = currentExpandedValue
                extraParams?.let { params ->
                    mPage.filters?.putAll(params)
                }
            }
        }

        // A binding already attached to mRootView is reused; otherwise one is inflated for the
        // view type, so the when always yields a non-null binding.
        binding = inflatedBinding() ?: when (funnelCardViewType) {
            is FunnelCardViewType.DefaultCardViewType -> FunnelSummaryCardBinding.inflate(
                activity.layoutInflater
            )
            is FunnelCardViewType.PipelineCardViewType -> FunnelViewCardBinding.inflate(
                activity.layoutInflater
            )
        }

        mRootView = binding?.root
        setupBinding(binding!!, title)
        // The use cases receive the current config before any fetch is started below.
        mUseCases.setConfigPage(mPage)
        if (shouldRefresh) {
            shouldRefresh = false;
            viewModel.getFunnelCardsResponse()
        }
    }

    private fun inflatedBinding(): ViewDataBinding? =
        mRootView?.let { DataBindingUtil.getBinding(it) }

    /**
     * The lifecycle owner is set so LiveData-backed binding expressions update; on the summary
     * card a click on the card sends a null item to the click listener.
     */
    private fun setupBinding(binding: ViewDataBinding, title: String?) {
        adapter.setConfig(mPage)
        binding.apply {
            setLifecycleOwner(this@FunnelCardView.lifecycleOwner)
            if (this is FunnelSummaryCardBinding) {
                setupRecycler(recyclerView, this)
                setSubtitle(title)
                setClickListener { itemClickListener.onItemClick(null) }
                topDivider.apply {
                    findViewById<CustomTextView>(R.id.text)?.text =
                        activity.getString(R.string.new_tag_text)
                }
                UiUtil.paintImageDrawable(
                    iconView.drawable,
                    UiUtil.getBrandedPrimaryColorWithDefault()
                )
            } else if (this is FunnelViewCardBinding) {
                setupRecycler(recyclerView, this)
                emptyText.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault())
            }
        }
    }

    private fun setupRecycler(recyclerView: RecyclerView, binding: ViewDataBinding) {
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recyclerView.setHasFixedSize(false)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
        val itemResponse = viewModel.cardsResponse
        // Every state from cardsResponse is rendered into this specific binding through
        // onDataState.
        CommonUtils.addSingleObserver(itemResponse, lifecycleOwner) { onDataState(binding, it) }
    }

    /**
     * Empty only logs; Loading shows the loading state; Failed shows its message; Success hides
     * loading and then renders the data.
     */
    private fun onDataState(binding: ViewDataBinding, dataState: Result2<*>) {
        when (dataState) {
            is Result2.Empty -> Log.i(FunnelCardView.TAG, "API yet to start")
            is Result2.Loading -> updateSection(binding, true)
            is Result2.Failed -> updateSection(binding, false, dataState.message)
            is Result2.Success<*> -> {
                updateSection(binding, false)
                showResponse(binding, dataState.data as RecruitmentCardsApiResponse?)
            }
        }
    }

    /**
     * Shows "show less" while expanded and "show all" while collapsed.
     */
    private fun updateToggleTitle(binding: FunnelViewCardBinding) {
        binding.setTitle(if (mIsExpanded) activity.getString(R.string.show_less) else activity.getString(
            R.string.show_all
        ))
    }

    /**
     * The label is updated before the flag flips, so it still shows the old state until the new
     * response arrives; e.g. collapsed: label set to show all, flag becomes true, fetch runs, and
     * showResponse then relabels to show less.
     */
    private fun onToggleExpanded(binding: FunnelViewCardBinding) {
        updateToggleTitle(binding)
        mIsExpanded = !mIsExpanded
        mPage.isComputed = mIsExpanded

        viewModel.getFunnelCardsResponse()
    }

    /**
     * Does nothing without a dashboard link; otherwise posts a FragmentEntry on the EventBus for a
     * subscriber to open the dashboard.
     */
    private fun openDashboard() {
        mPage.dashboardLink?.let {
            val fragment = RecruitmentDashboardFragment.newInstance(mPage)
            val entry = FragmentEntry(fragment, false, true, true)
            de.greenrobot.event.EventBus.getDefault().post(entry)
        }
    }

    /**
     * Example: Loading (true, "") makes the divider visible and hides the footer; Failed (false,
     * "x") clears the list, hides the divider and shows the footer and message; Success (false,
     * "") hides the divider and message and shows the footer. A null message counts as empty.
     */
    private fun updateSection(
        binding: ViewDataBinding,
        isVisible: Boolean,
        message: String? = ""
    ) {
        val loadingVisibility = if (isVisible) View.VISIBLE else View.GONE
        val contentVisibility = if (isVisible) View.GONE else View.VISIBLE

        var visibleSeg = View.GONE
        var hasMessage = false

        // With a message, clear the list so that it does not show previous data in case of failure
        if (TextUtils.isEmpty(message))
            visibleSeg = loadingVisibility
        else {

            adapter.submitList(emptyList())
            hasMessage = true
        }
        when (binding) {
            is FunnelSummaryCardBinding -> binding.apply {
                bottomDivider.visibility = visibleSeg
                footerLayout.visibility = contentVisibility

                funnelSummary.setVisible(hasMessage)
                funnelSummary.setText(message)

            }
            is FunnelViewCardBinding -> binding.apply {
                divider.visibility = visibleSeg
                footerLayout.visibility = contentVisibility

                funnelView.setVisible(hasMessage)
                funnelView.setText(message)

            }
        }
    }

    /**
     * A null response leaves the card as updateSection already set it.
     */
    private fun showResponse(binding: ViewDataBinding, response: RecruitmentCardsApiResponse?) {
        if (response == null) return
        when (binding) {
            is FunnelSummaryCardBinding -> binding.apply {
                setTitle(mPage.dashboardLink?.name)
                setExpanded(mPage.dashboardLink?.showNew)
                container.setOnClickListener { openDashboard() }
            }
            is FunnelViewCardBinding -> binding.apply {
                updateToggleTitle(this)
                // On the pipeline card emptyText acts as the show all / show less toggle.
                emptyText.setOnClickListener { onToggleExpanded(binding) }
            }
        }
        // A missing response body or record set becomes an empty list, which then shows the
        // no-data message and clears the list again.
        val records = response.response?.groupedRecordSets ?: emptyList()


        adapter.submitList(records)
        if (records.isEmpty())
            updateSection(binding, false, activity.getString(R.string.no_data_available))

    }
}
