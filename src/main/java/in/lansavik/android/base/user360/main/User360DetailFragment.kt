/*
 * Shows a detail screen for one user: reads the user from a JSON card context in the fragment
 * arguments, asks the activity-scoped User360ViewModel for that user's info, and renders the
 * result as a header card, configured tabs in a ViewPager2 with a TabLayout, and a row of action
 * items. onViewCreated sets the order: views and the tab adapter are built first, then the user is
 * parsed, fetched and observed. Each Success result with data rebuilds the header and the action
 * row, but tabs are submitted only while the adapter's list is still empty. Swipe-to-refresh
 * repeats the fetch for the same user.
 */
package `in`.lansavik.android.base.user360.main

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
import androidx.recyclerview.widget.DiffUtil
import com.getvymo.android.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.config.ConfigAccessor
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.ActionItemBinding
import app.databinding.Vo360DetailFragmentBinding
import vo360.details.VoDetailTabController
import listeners.ItemCountListener
import app.lead.nav.AddItemLauncher
import app.result.Result2
import user360.UserViewBuilder
import `in`.lansavik.android.base.action.ActionViewModel
import `in`.lansavik.android.base.user360.viewmodel.User360ViewModel
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.base.util.ui.gone
import `in`.lansavik.android.base.vo360.adapter.tabs.VODetailTabAdapter
import `in`.lansavik.android.base.vo360.ui.main.ActionBottomSheet
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.fab.FabInfo
import `in`.lansavik.android.core.models.goals.GoalCardContext
import `in`.lansavik.android.core.models.manager.CardContext
import `in`.lansavik.android.core.models.manager.UserInfoResponse
import `in`.lansavik.android.core.models.users.User
import `in`.lansavik.android.core.models.vo360.config.TabConfig

/**
 * Fragment to show details for a particular user.
 *
 * Uses [User360ViewModel] to fetch the user info.
 */
@AndroidEntryPoint
class User360DetailFragment : Hilt_User360DetailFragment() {

    companion object {
        private val TAG = User360DetailFragment::class.java.simpleName

        fun create() = User360DetailFragment()
    }

    /**
     * Stays null until parseUserFromArguments runs. While it is null, fetchUserDetails makes no
     * request.
     */
    private var user: User? = null
    private lateinit var binding: Vo360DetailFragmentBinding
    lateinit var controller: VoDetailTabController
    private var tabAdapter: VODetailTabAdapter? = null

    private val cardContextJson: String? by lazy { arguments?.getString("data") }
    private val goalsCardContextJson: String? by lazy { arguments?.getString("goals_data") }
    /**
     * Null when the fragment has no arguments, and false when the key is absent. Only a stored
     * true selects the goals card context.
     */
    private val isGoals: Boolean? by lazy { arguments?.getBoolean("is_goals") }


    /**
     * Scoped to the activity, so other fragments in the same activity share this instance and its
     * userInfo data.
     */
    private val viewModel: User360ViewModel by viewModels({ requireActivity() })


    private val actionViewModel: ActionViewModel by viewModels({ requireActivity() })
    private val diffCallback = TabConfigDiffCallback()
    /**
     * Hides the tab strip when the adapter reports exactly one page. No branch here shows it again
     * for other counts.
     */
    private val pageChangeListener = object : ItemCountListener {
        override fun onItemCountChanged(count: Int) {
            if (count == 1) {
                binding.tabLayout.gone()
            }
        }
    }

    /**
     * Both checks use full equality, so a tab whose fields change counts as a different item
     * rather than an updated one.
     */
    private class TabConfigDiffCallback : DiffUtil.ItemCallback<TabConfig>() {
        override fun areItemsTheSame(oldItem: TabConfig, newItem: TabConfig) =
                oldItem == newItem

        override fun areContentsTheSame(oldItem: TabConfig, newItem: TabConfig) =
                oldItem == newItem
    }

    private fun fetchUserDetails() {
        this.user?.let { viewModel.getUsersInfo(it.code) }
    }

    private fun refresh() {
        fetchUserDetails()
    }

    /**
     * Worked cases: loading shows the spinner and hides both content and error. Not loading with
     * an empty title shows the content. Not loading with a title such as "Timeout" shows that text
     * and hides the content again at the end.
     */
    private fun applyLoadingState(isLoading: Boolean, title: String = "") {
        binding.swipeRefresh.isRefreshing = isLoading
        binding.coordinator.visibility = if (isLoading) View.GONE else View.VISIBLE
        // Looked up by id on every call with a non-null type, so the inflated layout must contain
        // global_error.
        val globalError = binding.root.findViewById<android.widget.TextView>(R.id.global_error)
        globalError.visibility = if (isLoading) View.GONE else if (title.isNotEmpty()) View.VISIBLE else View.GONE

        if (globalError.isVisible) {
            globalError.text = title
            binding.coordinator.gone()
        }
    }

    private fun setupViewPager() = controller.setViewPager(binding.viewPager)

    private fun addUserHeader(userInfoResponse: UserInfoResponse) {
        // Clearing first means repeated Success results replace the header instead of stacking
        // cards.
        binding.frameContainer.removeAllViews()
        binding.frameContainer.addView(
                UserViewBuilder.createUserCard(requireActivity(), userInfoResponse, user))
    }

    /**
     * Both branches read a user from the parsed card. The safe call leaves user null when parsing
     * yields no object.
     */
    private fun parseUserFromArguments() {

        if (isGoals == true) {
            val cardContext =
                    Gson.getInstance().fromJson(goalsCardContextJson, GoalCardContext::class.java)
            user = cardContext?.user
        } else {
            val cardContext = Gson.getInstance().fromJson(cardContextJson, CardContext::class.java)
            user = cardContext?.user
        }
    }

    private fun setupViews() {
        setupAppBar()
        setupTabLayout()
        setupViewPager()
    }

    private fun observeViewModel() {
        // Tied to the view lifecycle, so updates stop when the view is destroyed and resume for a
        // new view.
        viewModel.userInfo.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result2.Loading -> applyLoadingState(true)
                is Result2.Success -> {
                    applyLoadingState(false)
                    result.data?.let { userInfoResponse ->
                        addUserHeader(userInfoResponse)
                        setupTabs(userInfoResponse)
                        buildFabs()
                    }
                }
                is Result2.Failed -> {
                    // An empty failure message leaves the content visible with no error text, per
                    // applyLoadingState.
                    applyLoadingState(false, result.message)
                }
                is Result2.Empty -> Log.d(TAG, "fetch start")
            }
        }
    }

    private fun buildFabs() {


        val addItemLauncher = AddItemLauncher(requireActivity())
        // The list is read right after loading, so this relies on loadUsersFabList filling fabList
        // before it returns.
        actionViewModel.loadUsersFabList(addItemLauncher)
        val fabList = actionViewModel.fabList
        // Cleared before rebuilding, so each Success does not duplicate the action items. The
        // whole card is hidden when there are none.
        binding.contentLayout.removeAllViews()
        binding.summaryCard.visibility = if (actionViewModel.fabList
                        .isNotEmpty()) View.VISIBLE else View.GONE

        fabList.forEachIndexed { index, item ->
            val layoutItem = ActionItemBinding.inflate(LayoutInflater.from(requireContext()))
            layoutItem.titleText = item.title
            layoutItem.iconDrawable = ContextCompat.getDrawable(requireContext(), item.icon)
            // A weight of 1 on every item splits the row's width evenly among the items.
            val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1f
            )
            layoutParams.gravity = Gravity.CENTER
            layoutItem.container.layoutParams = layoutParams
            // Every item except the first gets a leading divider. For example, three items give
            // two dividers.
            layoutItem.divider.visibility = if (index != 0) View.VISIBLE else View.GONE
            binding.contentLayout.addView(layoutItem.root)

            layoutItem.root.setOnClickListener {
                onFabClicked(item,it)
            }
        }
    }

    private fun onFabClicked(fabInfo: FabInfo,view:View) {
        // With exactly one option, that option's click handler runs directly. Zero or several
        // options open a bottom sheet titled with the action instead.
        if (fabInfo.options.isNotEmpty() && fabInfo.options.size == 1) {
            fabInfo.options[0].onClickListener?.onClick(view)
            return
        }
        val bottomSheet = ActionBottomSheet.newInstance(fabInfo.title)
        bottomSheet.show(requireActivity().supportFragmentManager, bottomSheet.javaClass.name)
    }

    private fun setupAppBar() {
        UiUtil.addBrandingColorToRefreshSpinner(binding.swipeRefresh)
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, i ->
            onAppBarOffsetChanged(i)
        })

        binding.swipeRefresh.setOnRefreshListener { onRefreshRequested() }
    }

    /**
     * Pull-to-refresh is allowed only when the app bar is fully expanded (offset 0), or while a
     * refresh is already running so it is not cut off mid-spin.
     */
    private fun onAppBarOffsetChanged(i: Int) {
        val refreshLayout = binding.swipeRefresh
        refreshLayout.isEnabled = i == 0 || refreshLayout.isRefreshing
    }

    private fun onRefreshRequested() {
        refresh()
    }

    private fun setupTabs(userInfoResponse: UserInfoResponse) {
        val currentList = tabAdapter?.getCurrentList()
        // Runs only on the first load. Later refreshes keep the existing tabs. If tabAdapter were
        // null, the safe calls would all do nothing.
        if (currentList.isNullOrEmpty()) {
            tabAdapter?.setUserCode(userInfoResponse.getCode())
            // Tabs come from global configuration, not from the user response. A null tab list is
            // still submitted, leaving the pager empty.
            val tabs = ConfigAccessor.getVo360Configs()?.tabs
            tabs?.let { controller.setTabs(it) }
            tabAdapter?.submitList(tabs)
            // Jumps back to the first page without animation after the list is first filled.
            binding.viewPager.setCurrentItem(0, false)
        }
    }

    private fun setupTabLayout() {
        binding.tabLayout.setTabTextColors(
                UiUtil.getColor(R.color.vymo_color_primary),
                UiUtil.getBrandedPrimaryColorWithDefault()
        )
        binding.tabLayout.setSelectedTabIndicatorColor(UiUtil.getBrandedPrimaryColorWithDefault())
        binding.tabLayout.setBackgroundColor(UiUtil.getColor(R.color.white))
        // Pages are child fragments bound to the view's lifecycle, so they are recreated along
        // with this fragment's view.
        tabAdapter = VODetailTabAdapter(
                childFragmentManager,
                viewLifecycleOwner.lifecycle,
                diffCallback,
                pageChangeListener
        )
        binding.viewPager.setBackgroundColor(UiUtil.getColor(R.color.white))
        // Keeps one page on each side of the current one alive.
        binding.viewPager.offscreenPageLimit = 1
        binding.viewPager.adapter = tabAdapter
        // The mediator asks bindTabItem for each position's title and tag whenever the adapter's
        // contents change.
        tabAdapter?.let { adapter ->
            TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
                bindTabItem(
                        adapter,
                        tab,
                        position
                )
            }.attach()
        }

    }

    private fun bindTabItem(adapter: VODetailTabAdapter, tab: TabLayout.Tab, position: Int) {
        // Uses the adapter's item at this position, so titles always follow the submitted list
        // order.
        val fragment = adapter.getItem(position)
        tab.setText(fragment.name)
        tab.setTag(fragment.code)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = Vo360DetailFragmentBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }


    /**
     * setupViews must come before the fetch so the tab adapter exists when the first Success
     * arrives. The observer is attached last and still receives the latest value.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        parseUserFromArguments()
        fetchUserDetails()
        observeViewModel()

    }
}
