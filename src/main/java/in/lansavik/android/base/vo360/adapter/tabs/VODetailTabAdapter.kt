/*
 * Serves the pages of a tab pager from a list of TabConfig items and builds one fragment for each
 * tab code. A set lead code yields VO360CommonTabFragment; failing that, a set user code yields
 * User360CommonTabFragment; with neither set, a blank Fragment is returned. Fragments are held
 * weakly by tab code, so a later request for the same code can reuse a live one. An observer
 * registered at construction reports the total tab count after each list change until the adapter
 * is detached.
 */
package `in`.lansavik.android.base.vo360.adapter.tabs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import listeners.ItemCountListener
import app.vo360.TabFragmentKey
import `in`.lansavik.android.base.user360.tabs.User360CommonTabFragment
import `in`.lansavik.android.base.vo360.ui.tabs.VO360CommonTabFragment
import `in`.lansavik.android.core.models.vo360.config.TabConfig
import `in`.lansavik.android.core.ui.TabAdapterV2
import java.lang.ref.WeakReference

class VODetailTabAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    diffCallback: DiffUtil.ItemCallback<TabConfig>,
    private val itemCountListener: ItemCountListener?
) :
    TabAdapterV2<TabConfig>(
        fragmentManager = fragmentManager, lifecycle = lifecycle, diffCallback = diffCallback,
    ) {

    /**
     * createFragment checks this with isInitialized, so it must be set before pages are built for
     * the lead variant to be chosen.
     */
    private lateinit var mLeadCode: String
    private lateinit var userCode: String

    companion object

    /**
     * Weak references let fragments be collected. A collected entry reads as null, and a fresh
     * fragment is then built.
     */
    private val fragmentCache: MutableMap<String, WeakReference<Fragment>> = mutableMapOf()

    private fun createFragment(position: Int, tabFragmentKey: TabFragmentKey): Fragment {
        val tabCode = getCodeAt(position)
        val fragment = when (tabFragmentKey) {
            TabFragmentKey.VoCommonTab -> VO360CommonTabFragment.newInstance(tabCode, mLeadCode, position)
            TabFragmentKey.UserCommonTab -> User360CommonTabFragment.newInstance(tabCode, position)
        }
        // Replaces any earlier entry for the same tab code.
        fragmentCache[tabCode] = WeakReference(fragment)
        return fragment
    }

    /**
     * Lazy, so the init block below creates it on first access.
     */
    private val dataObserver: RecyclerView.AdapterDataObserver by lazy { newDataObserver() }

    init {
        registerAdapterDataObserver(dataObserver)
    }

    // Reports the current tab count whenever items are inserted, removed or changed.
    private fun newDataObserver(): RecyclerView.AdapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            itemCountListener?.onItemCountChanged(this@VODetailTabAdapter.itemCount)
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            itemCountListener?.onItemCountChanged(this@VODetailTabAdapter.itemCount)
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            itemCountListener?.onItemCountChanged(this@VODetailTabAdapter.itemCount)
        }
    }

    private fun getOrCreateFragment(position: Int, tabKey: TabFragmentKey): Fragment {
        val cached = getCachedFragment(position)
        if (cached != null) return cached
        return createFragment(position, tabKey)
    }

    fun getTabList(): List<TabConfig> = getCurrentList()

    fun getCodeAt(position: Int): String {
        return getItem(position).code
    }


    fun getCachedFragment(position: Int): Fragment? {
        return fragmentCache[getCodeAt(position)]?.get()
    }

    fun setLeadCode(leadCode: String) {
        mLeadCode = leadCode
    }

    fun setUserCode(userCode: String) {
        this.userCode = userCode
    }

    /**
     * Derived from the tab code rather than the position, so a tab keeps its id when tabs are
     * reordered.
     */
    override fun getItemId(position: Int): Long {
        return getCodeAt(position).hashCode().toLong()
    }

    override fun createFragment(position: Int): Fragment {
        // A set lead code wins over a set user code.
        return when {
            ::mLeadCode.isInitialized -> getOrCreateFragment(position, TabFragmentKey.VoCommonTab)

            ::userCode.isInitialized -> getOrCreateFragment(position, TabFragmentKey.UserCommonTab)

            else -> Fragment()
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Pairs with the registration in init, so the listener stops hearing about changes after
        // detach.
        unregisterAdapterDataObserver(dataObserver)
        super.onDetachedFromRecyclerView(recyclerView)
    }

}
