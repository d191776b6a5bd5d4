package vo360.details

import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.viewpager2.widget.ViewPager2
import summarycard.VoControllerEvent
import com.getvymo.android.R
import actions.ActionController
import app.arch.events.ConsumableEvent
import `in`.lansavik.android.base.util.ui.performZoomOutBounceAnimation
import `in`.lansavik.android.base.vo360.adapter.tabs.VODetailTabAdapter
import `in`.lansavik.android.core.models.vo360.config.TabConfig

/**
 * [ActionController] for the VO360 detail view.
 */
class VoDetailTabController : ActionController {

    companion object {
        private val TAG: String = VoDetailTabController::class.java.simpleName

        // Delay before scrolling to the card after switching tabs.
        private const val TAB_ATTACH_WORKAROUND_DELAY_MS = 200L

        /**
         * Scrolls the tab's scroll view down to the card with the given code
         * and plays a bounce animation on it.
         */
        private fun scrollCardIntoView(
            adapter: VODetailTabAdapter?,
            tabIndex: Int,
            cardCode: String
        ) {
            // Returns without scrolling when there is no adapter or no cached fragment for that
            // tab.
            val fragment = adapter?.getCachedFragment(tabIndex) ?: return
            val scrollView = fragment.view
                ?.findViewById<NestedScrollView>(R.id.common_nested_scroll_view)
                ?: return

            scrollView.post {
                // Cards are found by a view tag equal to their card code; if no view matches,
                // nothing scrolls or animates.
                val cardView = fragment.view?.findViewWithTag<View>(cardCode)
                if (cardView != null) {
                    scrollView.smoothScrollTo(0, cardView.top)
                    cardView.performZoomOutBounceAnimation()
                }
            }
        }
    }

    /** One live-data pipe per card that can send or receive events. */
    private val liveDataByCardCode = mutableMapOf<String, MutableLiveData<ConsumableEvent<VoControllerEvent?>>>()

    /** Fetches (and creates if needed) the live-data pipe for one card. */
    private fun liveDataFor(cardCode: String): MutableLiveData<ConsumableEvent<VoControllerEvent?>> {
        // Created on first use, so a card that observes before any event is posted and a sender
        // that posts first share one pipe.
        if (!liveDataByCardCode.containsKey(cardCode) || liveDataByCardCode[cardCode] == null) {
            liveDataByCardCode[cardCode] = MutableLiveData()
        }
        return liveDataByCardCode[cardCode]!!
    }

    // ---- What we know about the screen's structure ----------------------

    /**
     * For each tab (keyed by its `code`): the page position, and the
     * list of card-codes drawn on it.
     */
    private val tabIndexByCode: MutableMap<String, Pair<Int, List<String>>> = mutableMapOf()

    /**
     * Card TYPE → list of card CODES of that type.
     * Used to send an event to every card of the same type.
     */
    private val cardCodesByType = mutableMapOf<String, MutableList<String>>()

    /** Maps each tab code to its position and the codes of its cards. */
    private fun indexTabs(tabList: List<TabConfig>) {
        // Cleared first so tabs from an earlier layout do not linger; if two tabs share a code,
        // the later one wins.
        tabIndexByCode.clear()
        tabIndexByCode.putAll(
            tabList.mapIndexed { index, tab ->
                tab.code to Pair(index, tab.cards.map { it.code })
            }
        )
    }

    /** Build the card-type → card-codes map across the whole layout. */
    private fun indexCardsByType(tabList: List<TabConfig>) {
        // Rebuilt from scratch on each call. Cards without a type are skipped, and a code listed
        // twice under one type receives each event twice.
        cardCodesByType.clear()
        for (tab in tabList) {
            for (card in tab.cards) {
                val type = card.cardType ?: continue
                val list = cardCodesByType.getOrDefault(type, mutableListOf())
                list.add(card.code)
                cardCodesByType[type] = list
            }
        }
    }

    /** Where is this card? Returns the tab position, or null if no tab holds the card. */
    private fun findTabIndexForCard(cardCode: String): Int? =
        tabIndexByCode.entries.firstOrNull { cardCode in it.value.second }?.value?.first

    /** Where is this tab (by `code`)? */
    private fun tabIndexOf(tabCode: String): Int? = tabIndexByCode[tabCode]?.first

    // ---- Widgets bound to this controller --------------------------------

    private var viewPager: ViewPager2? = null
    /**
     * Read through the pager on every access; null before setViewPager or when the adapter is
     * another type.
     */
    val tabAdapter: VODetailTabAdapter?
        get() = viewPager?.adapter as? VODetailTabAdapter

    /** Indexes the given tabs and their cards. */
    fun setTabs(tabs: List<TabConfig>) {
        indexTabs(tabs)
        indexCardsByType(tabs)
    }

    fun setViewPager(viewPager: ViewPager2) {
        this.viewPager = viewPager
    }

    // ---- ActionController implementation ---------------------------------

    /**
     * Switches to the tab holding the card (or to the given tab) and then
     * scrolls the card into view.
     */
    override fun navigateToCard(cardCode: String, tabCode: String?) {
        // Use the given tab code if present, otherwise look the card up in the index.
        val tabIndex = if (!tabCode.isNullOrEmpty()) tabIndexOf(tabCode) else findTabIndexForCard(cardCode)

        val adapter = tabAdapter
        // With no adapter this is -1, so no tab index passes the check below. With 3 tabs, indices
        // 0 to 2 pass and 3 does not.
        val tabCount = adapter?.getTabList()?.size ?: -1

        if (tabIndex != null && tabCount > tabIndex) {
            viewPager?.setCurrentItem(tabIndex)
            // The fragment for the new tab is looked up only after TAB_ATTACH_WORKAROUND_DELAY_MS;
            // the adapter used is the one read before the switch.
            viewPager?.postDelayed({
                scrollCardIntoView(adapter, tabIndex, cardCode)
            }, TAB_ATTACH_WORKAROUND_DELAY_MS)
        }
    }

    /** Send an event to ONE specific card by its code. */
    override fun <T> postCardEvent(cardCode: String, event: T?) {
        // An event that is not a VoControllerEvent is still posted, wrapped as null.
        liveDataFor(cardCode).setValue(ConsumableEvent(event as? VoControllerEvent))
    }

    /**
     * Send the same event to EVERY card of a given type.
     */
    override fun <T> postEventToType(cardType: String, event: T?) {
        // An unknown type has no codes, so nothing is posted.
        cardCodesByType[cardType].orEmpty().forEach { cardCode ->
            postCardEvent(cardCode, event)
        }
    }

    /** A card subscribes to "any events addressed to me". */
    override fun <T> observeCard(cardCode: String?): LiveData<ConsumableEvent<T?>>? {
        // Null or empty codes get no pipe, so no entry is ever made for an empty code.
        if (cardCode.isNullOrEmpty()) return null
        val liveData = liveDataFor(cardCode)
        // This is the same instance that postCardEvent writes to for this code.
        return liveData as LiveData<ConsumableEvent<T?>>
    }
}
