/*
 * Shows one tab of nudge cards, chosen by the "view_type" argument, and keeps that list in step
 * with NudgesPresenter and with other tabs through the EventBus. The presenter drives loading and
 * calls back into the CardDismissListener methods here. onFetchDataSuccess merges each response
 * into the local nudges list, filters it by classification and passes the result to NudgeAdapter.
 * Dismissals and state changes go out as UpdateSuggestionsEvent, and onEvent applies events coming
 * from elsewhere. Filter fields arrive with the response, are edited in FiltersActivity through
 * the result launcher, and are kept in filterValues.
 */
package app.myactions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.getvymo.android.R
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.gson.reflect.TypeToken
import de.greenrobot.event.EventBus
import app.config.ConfigAccessor
import app.config.DataController
import app.nudges.CardDismissListener
import app.nudges.NudgeCardActions
import app.nudges2.NudgeManager
import app.nudges2.extractNudges
import `in`.lansavik.android.base.list.FiltersActivity
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.FilterUtil
import `in`.lansavik.android.base.util.I18nTranslationKeys
import `in`.lansavik.android.base.util.MarginItemDecoration
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.util.ui.SourceRouteUtil
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.events.UpdateBottomNavBadgeEvent
import `in`.lansavik.android.core.models.events.UpdateSuggestionsEvent
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.nudges.Nudge
import `in`.lansavik.android.core.models.nudges.NudgesResponse
import nudges.ui.NudgesPresenter

/**
 * Acts as the CardDismissListener for its presenter, so the presenter's fetch results and card
 * lifecycle reach the list through the overrides below.
 */
class NudgesTabFragment : Fragment(), CardDismissListener {

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var cardAdapter: NudgeAdapter
    private lateinit var progressBar: CircularProgressIndicator
    private lateinit var controller: NudgesPresenter
    private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>

    // 2 = suggestions tab, 3 = notifications tab
    private var viewType = 0
    /**
     * Looked up by title when the menu is created, and only on tab 3 without a callback, so
     * elsewhere it stays null and the visibility calls do nothing.
     */
    private var filterMenuItem: MenuItem? = null
    /**
     * Becomes true once a response carries filters; onHiddenChanged only toggles the menu item
     * after that.
     */
    private var filterMenuVisible = false
    /**
     * The last delayed reset posted by onResume, kept so the next onResume can cancel it and leave
     * at most one pending.
     */
    private var pendingRefresh: Runnable? = null

    // card state shown when there is nothing to list
    private var emptyState: Int = 102
    /**
     * Full, unfiltered list in fetch order; the adapter may be given a filtered subset of it.
     */
    private val nudges: MutableList<Nudge> = mutableListOf()
    /**
     * Maps a filter field code to its value; filterNudgesByClassification decodes the
     * "notification_classification" entry as a JSON string.
     */
    private var filterValues: Map<String, String> = mutableMapOf()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Replaced only when a response has a non-empty filter list, and sent to FiltersActivity as
     * JSON.
     */
    var filterFields: List<InputFieldType> = mutableListOf()
        private set

    /**
     * When set, the list is embedded in a host: the title and filter menu are skipped, expansion
     * goes to setExpanded, and scroll checks are reported to it.
     */
    var callback: NudgeCardActions? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.nudges_tab_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the guarded register in onViewCreated, so a recreated view does not register
        // twice.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs only while the adapter's viewMode is not 3. On tab 2 a type-1 event either replays a
     * refreshed response, applies a state with skipEvent true so it is not posted again, or
     * removes the card at event.position without animation or re-broadcast. On tab 3 a type-6
     * event restarts paging at 0.
     */
    fun onEvent(event: UpdateSuggestionsEvent) {
        if (getCardPosition() == 2 && event.viewType == 1) {
            if (cardAdapter.viewMode != 3) {
                if (event.isRefreshList) {
                    (event.response)?.let { response ->
                        onFetchDataSuccess(response, true)
                    }
                } else if (event.updateState != -1) {
                    updateNudgeState(event.updateState, true)
                } else {
                    removeNudgeAt(event.position, false, false)
                }
            }
        }
        if (getCardPosition() == 3 && event.viewType == 6) {
            if (cardAdapter.viewMode != 3) {
                controller.setPageNumber(0)
                controller.clearNudges()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The layout root must be a SwipeRefreshLayout, or this cast throws.
        this.swipeRefreshLayout = view as SwipeRefreshLayout
        // Must run before any getCardPosition() call below, because viewType stays 0 until the
        // arguments are read.
        readArguments()
        recyclerView = swipeRefreshLayout.findViewById(R.id.recycler_view)
        progressBar = swipeRefreshLayout.findViewById(R.id.progress_bar)
        progressBar.hide()
        if (callback == null) {
            setupActionBarTitle()
        }
        addFilterMenuProvider()
        // The presenter must exist before setupRecyclerView, which hands it to the adapter and
        // asks it for a layout helper.
        controller = NudgesPresenter(this, requireActivity())
        setupRecyclerView()
        val message = if (getCardPosition() == 2) "SUGGESTION" else "NOTIFICATION"
        controller.showMessage(message)
        // With highlighting on, the first load is left to the delayed reset that onResume
        // schedules. Tab 3 starts at page 0 and other tabs use -1.
        if (!ConfigAccessor.isHighlightNotificationEnabled()) {
            controller.setPageNumber(if (getCardPosition() == 3) 0 else -1)
            controller.clearNudges()
        }

        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        // Pull-to-refresh restarts paging the same way; on tab 3 with broadcast messages enabled
        // it also posts an UpdateSuggestionsEvent for this tab.
        swipeRefreshLayout.setOnRefreshListener {
            controller.setPageNumber(if (getCardPosition() == 3) 0 else -1)
            controller.clearNudges()

            if (getCardPosition() == 3 && ConfigAccessor.isBroadcastMessagesEnabled()) {
                EventBus.getDefault().post(
                    UpdateSuggestionsEvent(
                        getCardPosition(),
                        true,
                        null
                    )
                )
            }
        }

        if (getCardPosition() == 3) {
            // Registered only on tab 3, the only tab that adds the filter menu which launches it.
            activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    result.data?.let { data ->
                        val filterValuesString = data.getStringExtra("filter_values")
                        // The returned JSON replaces the whole filter map and re-filters the cards
                        // already loaded.
                        applyFilters(filterValuesString)
                    }
                }
            }
        }
    }

    private fun removeNudgeAt(index: Int, animate: Boolean, notifyBus: Boolean) {
        // A dismissal that arrives while the RecyclerView is computing layout is dropped, and
        // neither the list nor the adapter changes.
        if (recyclerView.isComputingLayout()) return

        nudges.removeAt(index)
        cardAdapter.removeNudge(index, animate)

        // Only an embedded list reports scroll state; when the removal is broadcast, the check
        // waits 700 ms and may post the badge event.
        callback?.let {
            scheduleScrollCheck(notifyBus)
        }
        if (notifyBus) {
            EventBus.getDefault().post(UpdateSuggestionsEvent(viewType, index))
        }

        // Removing the last card switches the adapter to the empty state from the latest response.
        if (cardAdapter.getItemCount() == 0) {
            updateNudgeState(emptyState, false)
        }
    }

    /**
     * Used only when not embedded: sets the translated notifications title with a blank subtitle,
     * and records both with SourceRouteUtil under this fragment's tag.
     */
    private fun setupActionBarTitle() {
        val title = StringUtils.geti18nString(I18nTranslationKeys.NudgesKeys.notifications.toString())
        (activity as? AppCompatActivity)?.supportActionBar?.setTitle(title)
        (activity as? AppCompatActivity)?.supportActionBar?.setSubtitle("")
        SourceRouteUtil.addActivitySpecTitle(this.tag, title)
        SourceRouteUtil.addActivitySpecSubTitle(this.tag, "")
    }

    private fun applyFilters(filterValuesString: String?) {
        val type = object : TypeToken<Map<String, String>>() {}.type
        filterValues = Gson.getInstance().fromJson(filterValuesString, type)
        // Field values must be refreshed before filtering so the next FiltersActivity launch shows
        // the current choice.
        applyFilterValues()
        val filteredNudges = filterNudgesByClassification(nudges)
        if (!Util.isListEmpty(filteredNudges)) {
            cardAdapter.setNudges(filteredNudges)
        } else {
            updateNudgeState(emptyState, false)
        }
    }

    /**
     * Each value is cleared first, so a code missing from the map does not keep an earlier value.
     */
    private fun applyFilterValues() {
        filterFields.forEach { inputField ->
            inputField.value = null
            filterValues[inputField.code]?.let { value ->
                inputField.value = value
            }
        }
    }

    /**
     * With no filter values the list comes back unchanged. Otherwise a blank classification is set
     * to "notification" on the nudge itself before matching, so a filter of "notification" keeps
     * those nudges, "all" keeps every nudge, and any other value keeps only exact matches.
     */
    private fun filterNudgesByClassification(nudges: List<Nudge>): List<Nudge> {
        var filteredList: List<Nudge> = nudges
        if (filterValues.isNotEmpty()) {
            val classification: String? =
                Gson.getInstance().fromJson(filterValues["notification_classification"], String::class.java)
            val newList = arrayListOf<Nudge>()
            nudges.forEach { nudge ->
                if (TextUtils.isEmpty(nudge.classification)) {
                    nudge.classification = "notification"
                }
                if (classification == "all" || nudge.classification == classification) {
                    newList.add(nudge)
                }
            }
            filteredList = newList
        }
        return filteredList
    }

    private fun addFilterMenuProvider() {
        if (getCardPosition() == 3) {
            activity?.let { activity ->
                activity.addMenuProvider(object : MenuProvider {
                    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                        if (callback == null) {
                            filterMenuItem = FilterUtil.getMenuItemByTitle(
                                menu,
                                this@NudgesTabFragment.activity?.getString(R.string.filters_menu)
                            )
                            updateFilterMenuVisibility()
                        }
                    }

                    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                        // Hidden fragments in the same activity also get this call, so they
                        // decline it and leave it to the visible one.
                        if (!isVisible) return false
                        var selected = false
                        if (menuItem.title == getString(R.string.filters_menu)) {
                            // Sends the field definitions and current values as JSON; the chosen
                            // values come back through activityResultLauncher.
                            FiltersActivity.launchFiltersWithValues(
                                activityResultLauncher,
                                this@NudgesTabFragment,
                                Gson.getInstance().toJson(filterFields),
                                Gson.getInstance().toJson(filterValues)
                            )
                            selected = true
                        }
                        return selected
                    }

                }, viewLifecycleOwner, Lifecycle.State.STARTED)
            }
        }
    }

    /**
     * A hidden fragment leaves the shared menu item alone.
     */
    private fun updateFilterMenuVisibility() {
        if (isVisible) {
            filterMenuItem?.setVisible(filterMenuVisible)
        }
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recyclerView.addItemDecoration(MarginItemDecoration(12))
        cardAdapter = NudgeAdapter(getCardPosition(), controller)
        recyclerView.adapter = cardAdapter

        // Only the suggestions tab attaches the presenter's layout helper to the list.
        if (viewType == 2) {
            val helper = controller.getNudgeLayoutManager()
            helper.attachToRecyclerView(recyclerView)
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Reaching the bottom while scrolling down on a paginated list calls clearNudges
                // on the presenter after 500 ms.
                if (!recyclerView.canScrollVertically(1) && dy > 0) {
                    if (controller.isPaginated()) {
                        val handler = Handler(Looper.getMainLooper())
                        handler.postDelayed({ controller.clearNudges() }, 500)
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Once scrolling stops and the host allows dismissing for this tab (0 for tab 2, 1
                // otherwise), scroll state is reported without the badge flag.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && callback != null && (callback!!.canDismissCard(
                        if (viewType == 2) 0 else 1
                    ))
                ) {
                    updateScrollState(false)
                }
            }
        })
    }

    /**
     * skipEvent is true for states that came from the bus, so they are not echoed back to it.
     */
    private fun updateNudgeState(state: Int, skipEvent: Boolean) {
        if (!skipEvent) {
            EventBus.getDefault().post(UpdateSuggestionsEvent(viewType, updateState = state))
        }
        cardAdapter.showAnimation(state)
    }

    private fun updateScrollState(notificationFlag: Boolean) {
        // Checks whether the cards from the first visible one onward are all seen. With 5 nudges
        // and first visible 2, subList(2, 4) covers indices 2 and 3.
        val viewTypeFlag = if (viewType == 2) 0 else 1
        val firstVisible = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()
        val lastVisible = nudges.size - 1

        // Returns without reporting when there is no linear layout manager, nothing is visible, or
        // the first visible index is past the list end.
        if (firstVisible == null || firstVisible == RecyclerView.NO_POSITION || firstVisible > lastVisible) {
            return
        }

        val visibleSublist = try {
            nudges.subList(firstVisible, lastVisible)
        } catch (e: NullPointerException) {
            mutableListOf<Nudge>()
        }

        val allSeen = visibleSublist.all(Nudge::isSeen)

        // The host hears onCardTapped when everything checked is seen or the list cannot scroll
        // down, and onCardSwiped otherwise.
        if (allSeen || !recyclerView.canScrollVertically(130)) {
            callback?.onCardTapped(viewTypeFlag)
        } else {
            callback?.onCardSwiped(viewTypeFlag)
        }

        // The bottom-nav badge is raised only from the delayed path, and only while this fragment
        // is not visible and unseen cards remain.
        if (!allSeen && !isVisible && notificationFlag) {
            EventBus.getDefault().post(UpdateBottomNavBadgeEvent(true))
        }
    }

    private fun scheduleScrollCheck(delayed: Boolean) {
        if (delayed) {
            Handler(Looper.getMainLooper()).postDelayed({ updateScrollState(true) }, 700L)
        } else {
            updateScrollState(delayed)
        }
    }

    /**
     * Applies at once only when started and cards are loaded; otherwise it just stores the map,
     * which the next onFetchDataSuccess uses for field values and filtering.
     */
    fun setFilterValues(filterValuesString: String?) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && nudges.isNotEmpty()) applyFilters(filterValuesString)
        else {
            val type = object : TypeToken<Map<String, String>>() {}.type
            filterValues = Gson.getInstance().fromJson(filterValuesString, type)
        }
    }

    override fun onCardRefresh() {
        if (swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.isRefreshing = false
        }
        // State 102 is posted when the adapter holds only placeholders or nothing; it matches the
        // initial emptyState.
        if (cardAdapter.isPlaceholderOrEmpty()) {
            updateNudgeState(102, false)
        }
    }

    override fun onCardShown() {
        cardAdapter.clearPlaceholders()
        progressBar.hide()
    }

    override fun onCardHidden() {
        // Placeholders fill the list only while nothing is loaded, and the progress bar appears
        // only for paginated loading.
        val isEmpty = nudges.isEmpty()
        if (isEmpty) {
            cardAdapter.showPlaceholders()
        }
        if (controller.isPaginated()) {
            progressBar.show()
        }
    }

    override fun onCardAttached() {
        updateNudgeState(101, false)
    }

    override fun <T> onFetchDataSuccess(data: T, isRefresh: Boolean) {
        // Any other data type is ignored.
        val response = data as? NudgesResponse
        if (response != null) {
            if (swipeRefreshLayout.isRefreshing) {
                swipeRefreshLayout.isRefreshing = false
            }
            // The empty state is taken from each response, so later empty results follow the
            // latest screen setting.
            emptyState = NudgeManager.getSuggestionViewType(response.screenToDisplay)
            val filters = response.filters
            // A response with no filters keeps the fields and menu state from earlier responses.
            if (filters != null && filters.isNotEmpty()) {
                filterFields = filters
                applyFilterValues()
                if (callback != null) {
                    callback?.setExpanded(filterFields.isNotEmpty())
                } else {
                    filterMenuVisible = true
                    updateFilterMenuVisibility()
                }
            }
            // Without pagination each response replaces the list; with it, the new page is
            // appended.
            if (!controller.isPaginated()) {
                nudges.clear()
            }
            // Snap target is the last card loaded before this page: 20 existing cards give 19, and
            // an empty list gives 0.
            var scrollPosition = nudges.size - 1
            if (nudges.isEmpty()) {
                scrollPosition = 0
            }
            nudges.addAll(response.extractNudges(viewType))
            var highlightIndex = -1
            // On tab 3 a full page (size equal to the notification limit) sets the next page
            // number to the new total, so 20 cards plus a full page of 20 gives 40; any other case
            // gives -1.
            controller.setPageNumber(
                if (getCardPosition() == 3 &&
                    response.extractNudges(viewType).size == NudgeManager.getNotificationLimit()
                ) nudges.size else -1
            )
            val filteredNudges = filterNudgesByClassification(nudges)
            if (!Util.isListEmpty(filteredNudges)) {
                cardAdapter.setNudges(filteredNudges)
                if (callback != null) {
                    scheduleScrollCheck(!isRefresh)
                }
                // When no nudge matches the highlighted id, highlightIndex stays -1 and is still
                // passed to refreshItem and the scroll call.
                if (ConfigAccessor.isHighlightNotificationEnabled() && DataController.getHighlightedNudgeId() != -1) {
                    // the last nudge matching the highlighted id wins
                    for (nudge in filteredNudges) {
                        if (nudge.uniqueId != null) {
                            if (nudge.uniqueId != DataController.getHighlightedNudgeId()) {
                                continue
                            }
                            highlightIndex = filteredNudges.indexOf(nudge)
                        }
                    }
                    cardAdapter.refreshItem(highlightIndex)
                    recyclerView.smoothScrollToPosition(highlightIndex)
                    // The highlighted id is cleared after 2 s, so later fetches do not highlight
                    // the same card again.
                    Handler(Looper.getMainLooper()).postDelayed({ DataController.setHighlightedNudgeId(-1) }, 2000L)
                } else {
                    cardAdapter.refreshItem(-1)
                    CommonUtils.smoothSnapToPosition(recyclerView, scrollPosition, 1)
                }
            } else {
                updateNudgeState(emptyState, false)
            }
        }
    }

    override fun onCardDismissed(position: Int, mayBeUseful: Boolean) {
        // A dismissal is animated only when mayBeUseful is true, and is always broadcast.
        removeNudgeAt(position, mayBeUseful, true)
    }

    /**
     * Returns the tab number read from "view_type", or 0 before readArguments runs.
     */
    override fun getCardPosition(): Int = viewType

    private fun readArguments() {
        if (arguments != null) {
            // A missing "view_type" key reads as 0.
            viewType = requireArguments().getInt("view_type")
            val filterValuesString = requireArguments().getString("filter_values")
            if (filterValuesString != null) {
                val type = object : TypeToken<Map<String, String>>() {}.type
                filterValues = Gson.getInstance().fromJson(filterValuesString, type)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Shows the filter item only while this fragment is shown, and only after filters have
        // arrived.
        if (filterMenuVisible) filterMenuItem?.setVisible(!hidden)

        // Showing the fragment with highlighting enabled reruns onResume, so a delayed reset
        // reloads the list.
        if (!hidden && ConfigAccessor.isHighlightNotificationEnabled()) onResume()
    }

    override fun onResume() {
        super.onResume()
        // Cancelling the earlier runnable debounces quick resume and show calls into one reset 300
        // ms after the last of them.
        pendingRefresh?.let { mainHandler.removeCallbacks(it) }
        pendingRefresh = Runnable { resetControllerState() }
        mainHandler.postDelayed(pendingRefresh!!, 300)
    }

    private fun resetControllerState() {
        // Does nothing unless highlighting is enabled; the page rule matches pull-to-refresh.
        if (ConfigAccessor.isHighlightNotificationEnabled()) {
            controller.setPageNumber(if (getCardPosition() == 3) 0 else -1)
            controller.clearNudges()
        }
    }

}
