/*
 * Runs a list screen on either the ListFragment's ListView or a BaseList found by the id
 * base_list, chosen once in onViewCreated. Subclasses of LeadListFragment or CalendarFragment use
 * the BaseList, and all others use the ListView. Most protected helpers check
 * mNestedScrollingEnabled and act on the list in use. Before onViewCreated the flag is false, so
 * the ListView path is taken. In BaseList mode the layout needs base_list, because getRecyclerView
 * throws without it.
 */
package `in`.lansavik.android.base.listV2

import android.app.Activity
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ListAdapter
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.ListFragment
import androidx.recyclerview.widget.RecyclerView
import app.leadlist.LeadListFragment
import app.ui.adapter.ListItemAdapter
import calendar.CalendarFragment
import com.getvymo.android.R
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.ui.gone
import `in`.lansavik.android.base.util.ui.visible
import `in`.lansavik.android.core.models.list.BaseListViewType
import kotlin.math.abs

open class BaseListFragment2 : ListFragment() {

    private var mBaseList: BaseList? = null
    private var mScrollView: NestedScrollView? = null

    protected lateinit var mActivity: Activity
    private var mNestedScrollingEnabled = false

    /**
     * Jumps without animation when the target is more than 15 rows from the first visible one:
     * first visible 3 and target 20 gives 17 and a jump, while target 18 gives 15 and no jump.
     */
    private fun scrollToPositionIfFar(position: Int): Boolean {
        val isFar =
            abs(position - getRecyclerView().linearLayoutManager.findFirstVisibleItemPosition()) > 15

        if (isFar) {
            getRecyclerView().linearLayoutManager.scrollToPositionWithOffset(position, 0)
        }

        return isFar
    }

    private fun updateScrollingMode() {
        // Enable nested scrolling for CalendarFragment or LeadListFragment
        mNestedScrollingEnabled = this is LeadListFragment || this is CalendarFragment

        // Only one list scrolls and shows at a time; the other is hidden.
        if (mNestedScrollingEnabled) {
            listView.isNestedScrollingEnabled = false
            getRecyclerView().isNestedScrollingEnabled = true

            listView.gone()
        } else {
            listView.isNestedScrollingEnabled = true
            mBaseList?.isNestedScrollingEnabled = false
            mBaseList.gone()
        }
    }

    protected fun setFooterAndHeader(
        footerView: View?,
        headerView: LinearLayout?
    ) {
        // Does nothing before the fragment's view exists or when base_list was not found.
        if (view == null || mBaseList == null) return

        mBaseList?.apply {
            visible()
            setFooterView(footerView)
            // A null header keeps any header already set, while a null footer clears the footer.
            headerView?.let { setHeaderView(it) }
            // Set after the header and footer so the divider decoration counts them.
            setItemSeparator(BaseList.ItemSeparatorType.DIVIDER)
            setOnItemClickListener(this@BaseListFragment2::onListItemClick)
        }
    }

    protected fun setItemLayoutParams(
        view: View?,
        height: Int,
        reuseExisting: Boolean
    ) {
        // Height is scaled by 1.5 and truncated, so 45 becomes 67; the params class matches the
        // list that holds the item.
        val newParams =
            if (mNestedScrollingEnabled)
                RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (height * 1.5).toInt()
                )
            else
                AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (height * 1.5).toInt()
                )

        // With reuseExisting, params are replaced only when absent or when width or height differ.
        if (!reuseExisting) {
            view?.layoutParams = newParams
        } else {
            val params = view?.layoutParams
            if (params == null || params.width != newParams.width || params.height != newParams.height) {
                view?.layoutParams = newParams
            }
        }
    }

    protected fun resetList() {
        // In ListView mode only a ListItemAdapter is emptied; other adapter types are left
        // unchanged.
        if (mNestedScrollingEnabled) {
            mBaseList?.clearListItems()
        } else {
            (listAdapter as? ListItemAdapter<*>)?.setFilteredItems(emptyList())
        }
    }

    protected fun getRecyclerView(): BaseList =
        mBaseList ?: throw IllegalArgumentException(
            "RecyclerView (mBaseList) is null. Ensure it is initialized before calling getRecyclerView."
        )

    protected fun isNestedScrollingEnabled() = mNestedScrollingEnabled

    protected fun getAdapter(): ListAdapter? = listAdapter

    protected fun setAdapter(adapter: ListAdapter?) {
        listAdapter = adapter
    }

    protected open fun onListItemClick(item: BaseListViewType) {}

    protected fun scrollToPosition(position: Int) {
        if (!mNestedScrollingEnabled) return
        // Near targets scroll smoothly: to the row's top through the NestedScrollView when both it
        // and the row's view exist, otherwise through smoothSnapToPosition.
        if (scrollToPositionIfFar(position)) return

        val itemView = getRecyclerView().linearLayoutManager.findViewByPosition(position)
        val scrollView = mScrollView
        if (scrollView != null && itemView != null) {
            val rect = Rect()
            // Starting from an empty rect, this gives the row's position in the scroll view's
            // coordinates, so rect.top is its vertical offset.
            scrollView.offsetDescendantRectToMyCoords(itemView, rect)
            scrollView.smoothScrollTo(0, rect.top)
        } else {
            with(CommonUtils) { getRecyclerView().smoothSnapToPosition(position) }
        }
    }

    protected fun setListVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        if (mNestedScrollingEnabled) {
            mBaseList?.visibility = visibility
        } else {
            listView.visibility = visibility
        }
    }

    protected fun setFooterHeaderAndEmpty(
        cl: View?,
        headerView: LinearLayout?
    ) {
        // Also registers the layout's error view as the BaseList empty view, in BaseList mode
        // only.
        if (!mNestedScrollingEnabled) return

        setFooterAndHeader(cl, headerView)

        mBaseList?.let { list ->
            view?.findViewById<View>(R.id.error)?.let { errorView ->
                list.setEmptyView(errorView)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mScrollView = view.findViewById(R.id.scroll_view)
        mBaseList = view.findViewById(R.id.base_list)

        updateScrollingMode()
    }
}
