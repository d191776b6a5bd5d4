/*
 * Shows one lead's detail screen: a header view built from the lead, up to two action buttons and
 * a tab strip with a pager. The lead comes from the host activity or from VO360DetailViewModel,
 * whose leadDetails result is observed and routed either to bindLead or to the loading and error
 * state. Both view models are scoped to the activity, so their state outlives this fragment's view
 * and is shared with anything else that uses the same activity scope. onViewCreated sets up the
 * views and the observer before it starts the load, and bindLead then fills the header, the action
 * buttons and, once per adapter, the tabs.
 */
package `in`.lansavik.android.base.vo360.ui.main

import actions.LeadActions
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.getvymo.android.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.config.ConfigAccessor
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.ActionItemBinding
import app.databinding.Vo360DetailFragmentBinding
import vo360.details.VoDetailTabController
import `in`.lansavik.android.base.action.ActionViewModel
import `in`.lansavik.android.base.action.ControllerActionHandler
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.base.util.ui.gone
import `in`.lansavik.android.base.vo360.adapter.tabs.VODetailTabAdapter
import `in`.lansavik.android.base.vo360.model.VoEventEnumConstant
import `in`.lansavik.android.base.vo360.viewmodel.main.VO360DetailViewModel
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.vo360.config.TabConfig
import javax.inject.Inject
import app.leads.list2.LeadListItemMapper
import listeners.ItemCountListener
import app.lead.nav.DependentAttrs
import app.result.Result2 as Result
import summarycard.VoControllerEvent

@AndroidEntryPoint
class VO360DetailFragment : Hilt_VO360DetailFragment() {

  /**
   * Read from the arguments written by newInstance; null if the fragment was built without them.
   */
  private val code by lazy { arguments?.getString("code") }

  private val viewModel: VO360DetailViewModel by viewModels(ownerProducer = { requireActivity() })

  private val actionViewModel: ActionViewModel by viewModels(ownerProducer = { requireActivity() })

  private lateinit var binding: Vo360DetailFragmentBinding

  /**
   * Null until setupViewPager runs, so every later use goes through a null-safe call.
   */
  private var tabAdapter: VODetailTabAdapter? = null

  /**
   * Starts as the host's lead and is replaced by each successful load in bindLead;
   * updateLoadingState uses whether it is null to tell a first load from a refresh.
   */
  var lead: Lead? = null
    private set

  @Inject lateinit var controller: VoDetailTabController

  /**
   * Set only when the host context implements HostCallbacks; otherwise every host call in this
   * class does nothing.
   */
  private var callbacks: HostCallbacks? = null

  interface HostCallbacks {
    fun getLead(): Lead?

    fun hasDraft(): Boolean

    /**
     * Nullable; loadInitialLead treats null the same as false.
     */
    fun isDraftPending(): Boolean?

    fun clearDraft()

    fun onErrorShown()
  }

  companion object {
    fun newInstance(code: String): VO360DetailFragment {
      return VO360DetailFragment().apply {
        arguments = Bundle().apply { putString("code", code) }
      }
    }

    private val TAG = VO360DetailFragment::class.java.simpleName
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    if (context is HostCallbacks) {
      callbacks = context
    } else {
      Log.d(TAG, "No listener attached")
    }
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    binding = Vo360DetailFragmentBinding.inflate(inflater, container, false)
    // Lets data-bound expressions in the layout follow the view's lifecycle rather than the
    // fragment's.
    binding.lifecycleOwner = viewLifecycleOwner
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Taken before loadInitialLead, because both of its branches use this lead.
    lead = callbacks?.getLead()
    setupViews()
    observeViewModel()
    loadInitialLead()
  }

  fun getFirstUpdateType(): String? {
    return lead?.firstUpdateType
  }

  fun addDraftUpdateEvent() {
    // The history event is posted only after validateDraft calls back, and nothing runs when there
    // is no lead.
    fetchAndValidateDraft {
      controller.postEventToType("history", VoControllerEvent(VoEventEnumConstant.UPDATE_DRAFT))
    }
  }

  fun refresh() {
    // External-source leads are fetched online through the notification-flow path; all other leads
    // are reloaded with a forced refresh.
    if (lead?.isExternalSource() == true) {
      // External lead refresh
      viewModel.getLeadDetails(
          lead, code, isOnline = true, isNotificationFlow = true)
    } else {
      // Regular lead refresh
      fetchLeadDetails(forceRefresh = true)
    }
  }

  fun fetchLeadDetails(forceRefresh: Boolean) {
    viewModel.loadLeadDetails(lead, code, forceRefresh)
  }

  /** Sets up UI components: swipe refresh, app bar, tabs, view pager */
  private fun setupViews() {
    setupRefreshAndAppBar()
    setupTabLayout()
    setupViewPager()
  }

  /** Asks the host to clear its draft state. */
  private fun resetDraft() {
    callbacks?.clearDraft()
  }

  /** Runs the draft validation for the current lead, handing it the optional callback. */
  private fun fetchAndValidateDraft(callback: (() -> Unit)? = null) {
    lead?.let { validLead ->
      LeadActions.validateDraft(activity, validLead) {
        callback?.invoke()
      }
    }
  }

  /**
   * Renders lead header: clears existing views, inflates detail view, and sets up floating action
   * buttons for the lead
   */
  private fun renderHeader(lead: Lead) {
    // Clearing first keeps repeated binds, for example after pull-to-refresh, from stacking header
    // views.
    binding.frameContainer.removeAllViews()
    binding.frameContainer.addView(LeadListItemMapper.buildDetailView(requireActivity(), lead))
    setupFabs(lead)
  }

  /**
   * Binds a loaded lead: resets the draft, renders the header and sets up the tabs. Shows an
   * error when no lead is given.
   */
  private fun bindLead(lead: Lead?) {
    if (lead != null) {
      // Assigned before updateLoadingState runs, because a non-null lead keeps the coordinator
      // visible.
      this.lead = lead
      // Clears the host's draft, then revalidates the draft for the new lead with no follow-up
      // action.
      resetDraft()
      fetchAndValidateDraft()
      updateLoadingState(loading = false)
      renderHeader(lead)
      setupTabs(lead)
    } else {
      // A null lead shows the error only if no lead was bound earlier; otherwise the spinner stops
      // and the old content stays.
      updateLoadingState(
          loading = false, message = getString(R.string.something_went_wrong_pull_to_refresh))
    }
  }

  private fun loadInitialLead() {
    // Binds the host's lead directly when a draft is pending; otherwise it requests details and
    // passes whether the host has a draft, which is false when there is no host.
    if (callbacks?.isDraftPending() == true && lead != null) {
      bindLead(lead)
    } else {
      viewModel.getLeadDetails(lead, code, false, callbacks?.hasDraft() ?: false)
    }
  }

  /** Observes the lead details result. */
  private fun observeViewModel() {
    // Empty only logs; Loading and Failed update the spinner and error view; Success hands its
    // data to bindLead.
    viewModel.leadDetails.observe(viewLifecycleOwner) { leadResult ->
      when (leadResult) {
        is Result.Empty -> Log.i(TAG, "API yet to start")
        is Result.Loading -> updateLoadingState(loading = true)
        is Result.Failed -> updateLoadingState(loading = false, message = leadResult.message)
        is Result.Success<*> -> {
          // A null payload goes to bindLead's error branch.
          val lead = leadResult.data as Lead?
          bindLead(lead)
        }
      }
    }
  }

  private fun setupRefreshAndAppBar() {
    UiUtil.addBrandingColorToRefreshSpinner(binding.swipeRefresh)
    // Pull-to-refresh is allowed only while the app bar is fully expanded (offset 0), or while a
    // refresh is already running.
    binding.appBar.addOnOffsetChangedListener(
        AppBarLayout.OnOffsetChangedListener { _, offset ->
          binding.swipeRefresh.isEnabled = offset == 0 || binding.swipeRefresh.isRefreshing
        })
    binding.swipeRefresh.setOnRefreshListener { refresh() }
  }

  private fun setupTabLayout() {
    // The first colour is for unselected tabs and the second, branded colour is for the selected
    // tab.
    binding.tabLayout.setTabTextColors(
        UiUtil.getColor(R.color.vymo_color_primary),
        UiUtil.getBrandedPrimaryColorWithDefault())
    binding.tabLayout.setSelectedTabIndicatorColor(
        UiUtil.getBrandedPrimaryColorWithDefault())
    binding.tabLayout.setBackgroundColor(UiUtil.getColor(R.color.white))
  }

  private fun setupViewPager() {
    tabAdapter =
        VODetailTabAdapter(
            childFragmentManager, lifecycle, tabDiffCallback, tabListener)
    binding.viewPager.setBackgroundColor(UiUtil.getColor(R.color.white))
    // Keeps one page on each side of the current page alive.
    binding.viewPager.setOffscreenPageLimit(1)
    binding.viewPager.setAdapter(tabAdapter)
    tabAdapter?.let {
      // Inside run, name and code resolve to the TabConfig's members first, so each tab's tag
      // holds its tab code.
      TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            it.getItem(position).run {
              tab.setText(name)
              tab.setTag(code)
            }
          }
          .attach()
    }
    // Hands the pager to the controller, which also receives the tab list in setupTabs.
    controller.setViewPager(binding.viewPager)
  }

  private fun setupTabs(lead: Lead) {
    // Fills the tabs only while the adapter is empty, so refreshes keep the existing tabs and the
    // current selection.
    if (tabAdapter?.getCurrentList().isNullOrEmpty()) {
      tabAdapter?.setLeadCode(lead.code)
      // The module is found from the lead's first update type, and its code selects both the
      // use-case config (which gives the landing tab) and the tab list.
      val moduleCode = ConfigAccessor.getModuleByStartState(lead.firstUpdateType)?.code
      val useCaseConfig = ConfigAccessor.getVo360UseCaseConfig(moduleCode)
      val startState = useCaseConfig?.landingTab
      val tabList = ConfigAccessor.getVo360TabsForUseCase(moduleCode)
      // The controller and the adapter get the same filtered list, so their positions match.
      viewModel.filterTabsWithCards(tabList).also { filteredList ->
        controller.setTabs(filteredList)
        tabAdapter?.submitList(filteredList)
        // For example, with filtered tabs [history, details] and landing tab "details" the index
        // is 1; if the landing tab was filtered out or is null, the index is -1 and the pager
        // stays on its default page.
        val startIndex = findTabIndex(filteredList, startState)
        if (startIndex != -1) {
          binding.viewPager.setCurrentItem(startIndex, false)
        }
      }
    }
  }

  /**
   * Returns -1 when no tab matches; a null code matches only a tab whose code is also null.
   */
  private fun findTabIndex(tabList: List<TabConfig>, selectedTabCode: String?): Int =
      tabList.indexOfFirst { it.code == selectedTabCode }

  private val tabDiffCallback = TabItemCallback()

  private val tabListener =
      object : ItemCountListener {
        override fun onItemCountChanged(itemCount: Int) {
          // Hides the tab strip when exactly one tab exists; this listener never shows it again
          // for other counts.
          if (itemCount == 1) {
            binding.tabLayout.gone()
          }
        }
      }

  /**
   * Updates loading state UI based on current conditions. Called during state transitions to show/hide views.
   *
   * @param loading Whether API is currently loading
   * @param message Error message to display if any
   */
  private fun updateLoadingState(loading: Boolean, message: String = "") {
    binding.swipeRefresh.isRefreshing = loading
    // The coordinator is hidden only while the first lead is loading; during a refresh the content
    // stays visible under the spinner.
    binding.coordinator.visibility = if (loading && lead == null) View.GONE else View.VISIBLE
    val globalError = binding.root.findViewById<android.widget.TextView>(R.id.global_error)
    // For example, loading=false, no lead and message "X" shows "X", hides the coordinator and
    // notifies the host; an empty message never shows the error.
    globalError.visibility = if (!loading && lead == null && message.isNotEmpty()) View.VISIBLE else View.GONE
    if (globalError.isVisible) {
      globalError.text = message
      binding.coordinator.gone()
      callbacks?.onErrorShown()
    }
  }

  private fun setupFabs(lead: Lead) {
    val dependentAttrs = DependentAttrs(requireActivity(), lead)
    val controllerActionHandler = ControllerActionHandler(dependentAttrs, controller)
    actionViewModel.loadFabList(lead, controllerActionHandler)
    // At most the first two actions get buttons, but the summary card's visibility depends on the
    // full list.
    val actionList =
        if (actionViewModel.fabList.size > 2) actionViewModel.fabList.subList(0, 2)
        else actionViewModel.fabList
    binding.contentLayout.removeAllViews()
    binding.summaryCard.visibility =
        if (actionViewModel.fabList.isNotEmpty()) View.VISIBLE else View.GONE
    actionList.forEachIndexed { index, partition ->
      val actionItemBinding = ActionItemBinding.inflate(LayoutInflater.from(requireContext()))
      actionItemBinding.titleText = partition.title
      actionItemBinding.iconDrawable = ContextCompat.getDrawable(requireContext(), partition.icon)
      // Weight 1 on every item splits the row evenly between one or two buttons.
      val params =
          LinearLayout.LayoutParams(
              ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
      params.gravity = Gravity.CENTER
      actionItemBinding.container.layoutParams = params
      actionItemBinding.divider.visibility =
          if (index != 0) View.VISIBLE else View.GONE
      binding.contentLayout.addView(actionItemBinding.root)
      actionItemBinding.root.setOnClickListener {
        // Exactly one option runs its click handler directly; no options or several options open a
        // bottom sheet titled with the partition title.
        if (partition.options.isNotEmpty() && partition.options.size == 1) {
          partition.options[0].onClickListener?.onClick(it)
        } else {
          ActionBottomSheet.newInstance(partition.title).apply {
            show(this@VO360DetailFragment.requireActivity().supportFragmentManager, this.javaClass.name)
          }
        }
      }
    }
  }

}
