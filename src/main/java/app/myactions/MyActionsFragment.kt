/*
 * Shows a two-tab screen in a ViewPager: suggestions at position 0 and notifications at position
 * 1, each a NudgesTabFragment created with a different view_type. onViewCreated sets up the
 * toolbar and menu provider, then the shared NudgeCardActions listener, then the pager and tab
 * headers, then the tab font listener. The listener is shared by both child fragments and keeps a
 * per-tab seen flag behind each tab's badge, plus the filtersVisible flag. The selected tab and
 * filtersVisible together decide whether the filters menu item shows. applyBundleSelection
 * switches tabs at once when the fragment is started, or otherwise stores the position for
 * bindViews to apply.
 */
package app.myactions

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager

import com.getvymo.android.R
import com.google.android.material.tabs.TabLayout

import `in`.lansavik.android.base.util.ui.FontManager

import `in`.lansavik.android.base.util.FilterUtil
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.base.util.ui.SourceRouteUtil
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.ui.customviews.CustomTextView

import app.config.ConfigAccessor
import app.nudges.NudgeCardActions
import app.nudges2.NudgeAnalytics
import app.participants.ParticipantPagerAdapter

class MyActionsFragment : Fragment() {
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager
    private lateinit var tabAdapter: ParticipantPagerAdapter
    private lateinit var tabUpdateListener: NudgeCardActions
    private lateinit var nudgesTabFragment: NudgesTabFragment
    private lateinit var notificationsTabFragment: NudgesTabFragment
    /**
     * Read by addTabHeaders to bold the first header and by bindViews to pick the opening page;
     * updated by tab selection and by applyBundleSelection before start.
     */
    private var selectedTabPosition: Int = 0
    /**
     * Stays null unless broadcast messages are enabled and the menu holds an item with the filters
     * title.
     */
    private var filterMenuItem: MenuItem? = null
    /**
     * Set only through the listener's setExpanded, which the child fragments call.
     */
    private var filtersVisible: Boolean = false

    /**
     * Builds one custom header per adapter page; only positions 0 and 1 get a title and icon. It
     * must run after setupWithViewPager, or getTabAt finds no tabs.
     */
    @SuppressLint("InflateParams")
    private fun addTabHeaders() {
        val tabCount = tabAdapter.count
        for (i in 0 until tabCount) {
            val tabHeader = layoutInflater.inflate(R.layout.my_actions_tab_header, null)
            val tabTextView = tabHeader.findViewById<CustomTextView>(R.id.tab_text)

            var title = ""
            var imageId = 0

            when (i) {
                0 -> {
                    title = StringUtils.geti18nString("suggestions")
                    imageId = R.drawable.ic_suggestions_tab
                }
                1 -> {
                    title = StringUtils.geti18nString("notifications")
                    imageId = R.drawable.ic_my_actions_notifications_tab
                }
            }

            // Only the starting tab is bolded here; later changes are handled by
            // setupTabFontListener.
            if (i == selectedTabPosition) {
                tabTextView.typeface = FontManager.getFontManager().getFont(getString(R.string.font_semi_bold))
            }

            tabTextView.text = title
            val tabImage = tabHeader.findViewById<ImageView>(R.id.tab_image)
            tabImage.setImageResource(imageId)
            tabImage.tag = imageId

            tabLayout.getTabAt(i)?.setCustomView(tabHeader)
        }
    }

    private fun setupToolbar() {
        val title = StringUtils.geti18nString("my_actions")
        (activity as? AppCompatActivity)?.supportActionBar?.title = title
        (activity as? AppCompatActivity)?.supportActionBar?.subtitle = ""
        SourceRouteUtil.addActivitySpecTitle(tag, title)
        SourceRouteUtil.addActivitySpecSubTitle(tag, "")

        if (ConfigAccessor.isBroadcastMessagesEnabled()) {
            // Bound to viewLifecycleOwner at STARTED, so the provider is dropped with the view and
            // does not pile up across view recreations.
            activity?.addMenuProvider(object : MenuProvider {
                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    return false
                }

                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    filterMenuItem = FilterUtil.getMenuItemByTitle(menu, activity?.getString(R.string.filters_menu))
                }

                override fun onPrepareMenu(menu: Menu) {
                    // Runs on every menu invalidation, so visibility is recomputed each time the
                    // menu is prepared.
                    refreshFilterMenuItem()
                }
            }, viewLifecycleOwner, Lifecycle.State.STARTED)
        }
    }

    /**
     * The item shows only on the notifications tab with filters expanded; for example, tab 1 with
     * filtersVisible true shows it, while tab 0 always hides it. While the fragment is not
     * visible, the item is left as it is.
     */
    private fun refreshFilterMenuItem() {
        if (isVisible && filterMenuItem != null) {
            filterMenuItem?.isVisible = selectedTabPosition == 1 && filtersVisible
        }
    }

    private fun createTabUpdateListener() {
        // Keeps the seen-badge state per tab: position 0 is suggestions, any other is notifications
        tabUpdateListener = object : NudgeCardActions {
            private var suggestionsSeen: Boolean = false
            private var notificationsSeen: Boolean = false

            private fun setSeen(position: Int, seen: Boolean) {
                if (position == 0) {
                    suggestionsSeen = seen
                } else {
                    notificationsSeen = seen
                }
            }

            override fun setExpanded(expanded: Boolean) {
                filtersVisible = expanded
                refreshFilterMenuItem()
            }

            // A tap clears the badge only when the tab's seen flag is true; a swipe sets it only
            // when the flag is false, so repeated events do not toggle it.
            override fun onCardTapped(position: Int) {
                if (canDismissCard(position)) {
                    tabLayout.getTabAt(position)?.customView?.findViewById<View>(R.id.seen_badge)?.visibility = View.GONE
                    setSeen(position, false)
                }
            }

            // Returns the tab's seen flag; any position other than 0 reads the notifications flag.
            override fun canDismissCard(position: Int) = if (position == 0) suggestionsSeen else notificationsSeen

            override fun onCardSwiped(position: Int) {
                if (!canDismissCard(position)) {
                    tabLayout.getTabAt(position)?.customView?.findViewById<View>(R.id.seen_badge)?.visibility = View.VISIBLE
                    setSeen(position, true)
                }
            }
        }
    }

    private fun setupTabFragments() {
        val args = arguments
        // Suggestions get view_type 2 alone. Notifications get view_type 3, then this fragment's
        // arguments, so a "view_type" key in those arguments would replace the 3.
        nudgesTabFragment = NudgesTabFragment().apply {
            callback = tabUpdateListener
            arguments = Bundle().apply {
                putInt("view_type", 2)
            }
        }

        notificationsTabFragment = NudgesTabFragment().apply {
            callback = tabUpdateListener
            arguments = Bundle().apply {
                putInt("view_type", 3)
                if (args != null) {
                    putAll(args)
                }
            }
        }

        // The add order fixes the tab positions 0 and 1 that every other method assumes.
        tabAdapter.addFragment(nudgesTabFragment, StringUtils.geti18nString("suggestions"))
        tabAdapter.addFragment(notificationsTabFragment, StringUtils.geti18nString("notifications"))
        tabLayout.setSelectedTabIndicatorColor(UiUtil.getSecondaryColor())
    }

    private fun setupTabFontListener() {
        // Both fonts are resolved once and reused by every selection change.
        val semiBoldFont = FontManager.getFontManager().getFont(getString(R.string.font_semi_bold))
        val regularFont = FontManager.getFontManager().getFont(getString(R.string.font_regular))

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                // Not used
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to position 0.
                selectedTabPosition = tab?.position ?: 0
                refreshFilterMenuItem()
                val tabText = tab?.customView?.findViewById<CustomTextView>(R.id.tab_text)
                tabText?.typeface = semiBoldFont
                NudgeAnalytics.trackTabSwitched(selectedTabPosition)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tabText = tab?.customView?.findViewById<CustomTextView>(R.id.tab_text)
                tabText?.typeface = regularFont
            }
        })
    }

    private fun bindViews(view: View) {
        tabLayout = view.findViewById(R.id.tab_layout)
        viewPager = view.findViewById(R.id.view_pager)
        tabAdapter = ParticipantPagerAdapter(childFragmentManager)
        // Pages must be added before the adapter is attached, because setupWithViewPager builds
        // its tabs from the adapter's count.
        setupTabFragments()
        viewPager.adapter = tabAdapter
        tabLayout.setupWithViewPager(viewPager)

        addTabHeaders()
        // Applies a position that applyBundleSelection stored before the view existed.
        viewPager.currentItem = selectedTabPosition
    }

    @Suppress("unused")
    fun applyBundleSelection(arguments: Bundle) {
        // Once started, the views are bound, so the page is changed directly, which fires
        // onTabSelected. Before that, only the position is kept, and filter_values is not applied.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            // A missing "position" key reads as 0.
            viewPager.currentItem = arguments.getInt("position")

            if (arguments.getString("filter_values") != null) {
                notificationsTabFragment.setFilterValues(arguments.getString("filter_values"))
            }
        } else {
            selectedTabPosition = arguments.getInt("position")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.my_actions_dashboard_fragment, container, false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            // Posting defers the refresh to a later main-thread pass, so it reads isVisible after
            // the show has taken effect.
            view?.post {
                refreshFilterMenuItem()
            }
        } else {
            // Hidden directly because refreshFilterMenuItem does nothing while the fragment is not
            // visible.
            filterMenuItem?.isVisible = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupToolbar()
        // The listener must exist before bindViews, since setupTabFragments hands it to both child
        // fragments.
        createTabUpdateListener()
        bindViews(view)
        setupTabFontListener()
    }
}
