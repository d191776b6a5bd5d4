/*
 * Wraps a vertical RecyclerView around BaseListAdapter and a shared Contract, which carries the
 * click listeners, the header, footer and empty view suppliers, and a meta map. Callers set the
 * header, footer, listeners and separator first, then pass rows to setListItems. It adds header
 * and footer placeholder rows around the rows and submits the result for diffing. Placeholders and
 * divider counts are read from the contract at call time, so set the header and footer before
 * calling setListItems or setItemSeparator.
 */
package `in`.lansavik.android.base.listV2

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.util.Supplier
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import `in`.lansavik.android.base.util.BaseListCardItemDecoration
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.ui.gone
import `in`.lansavik.android.base.util.ui.visible
import `in`.lansavik.android.core.models.list.BaseListViewType

class BaseList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Shared by the list and its adapter; its setters are internal, so outside code changes it
     * only through BaseList's public methods.
     */
    class Contract(val activity: Activity?) {

        var onItemClickListener: OnItemClickListener? = null
            internal set

        var onItemLongClickListener: OnItemLongClickListener? = null
            internal set

        var footerView: Supplier<View>? = null
            internal set(value) {
                field = value
            }

        var headerView: Supplier<View>? = null
            internal set(value) {
                field = value
            }

        var emptyView: Supplier<View>? = null
            internal set(value) {
                field = value
            }

        /**
         * Free-form values for view holders; applyMeta writes here, and a CLEAR key empties the
         * map instead of being stored.
         */
        val meta: MutableMap<MetaKey, Any?> = mutableMapOf()

        enum class MetaKey { FAILED_LEAD, CLEAR }
    }

    /**
     * The activity is whatever CommonUtils resolves from this view's context and may be null; the
     * adapter uses it to build blank header or footer views.
     */
    private val contract = Contract(with(CommonUtils) { context.getBaseActivity() })

    private val adapter = BaseListAdapter(contract)

    private var itemDecoration: RecyclerView.ItemDecoration? = null

    val linearLayoutManager : LinearLayoutManager

    enum class ItemSeparatorType {
        DIVIDER,
        EMPTY
    }

    init {
        setAdapter(adapter)
        linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        layoutManager = linearLayoutManager
    }

    /**
     * Replaces any earlier decoration with a new BaseListCardItemDecoration built from the header
     * and footer counts, while (-1, -1) only removes the current one.
     */
    private fun updateItemDecoration(headerViewCount: Int, footerViewCount: Int) {
        val ctx = context ?: return
        // Both counts set to -1 removes the current divider decoration
        if (headerViewCount == -1 && footerViewCount == -1) {
            itemDecoration?.let { removeItemDecoration(it) }
            return
        }
        itemDecoration?.let { removeItemDecoration(it) }
        val decoration = BaseListCardItemDecoration(ctx, headerViewCount, footerViewCount)
        itemDecoration = decoration
        addItemDecoration(decoration)
    }

    /* ------------------------------------------------------------------ */
    /* Data plumbing                                                      */
    /* ------------------------------------------------------------------ */

    private fun postListUpdate(list: List<BaseListViewType>?, completionHandler: Runnable?) {
        // With a header, a footer and three rows the result has five items, header first and
        // footer last; with neither set and no rows it is empty, and null is submitted.
        val newItems = mutableListOf<BaseListViewType>().apply {
            contract.headerView?.let { add(BaseListViewType.HeaderViewType()) }
            list?.let { addAll(it) }
            contract.footerView?.let { add(BaseListViewType.FooterViewType()) }
        }
        try {
            adapter.submitList(newItems.ifEmpty { null }) {
                if (completionHandler != null) {
                    post { completionHandler.run() }
                }
            }
        } catch (e: Exception) {
            // A failing submit is recorded to Crashlytics and not rethrown.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    fun getItemCount() = adapter.itemCount

    fun getReadOnlyList(): List<BaseListViewType> = adapter.currentList

    /* ------------------------------------------------------------------ */
    /* Public API                                                         */
    /* ------------------------------------------------------------------ */

    fun setListItems(
        list: List<BaseListViewType>? = null,
        completionHandler: Runnable? = null
    ) {
        // Views are shown first and hidden again below when the rows are null or empty, so the
        // header and footer follow the list's visibility.
        visible()
        contract.footerView?.get().visible()
        contract.headerView?.get().visible()

        // The wrapping lambda is never null, so a post follows every completed submit even without
        // a handler.
        postListUpdate(list) { completionHandler?.run() }

        if (list.isNullOrEmpty()) {
            gone()
            contract.footerView?.get().gone()
            contract.headerView?.get().gone()
        }
    }

    fun clearListItems() {
        // Submits no rows, but placeholder rows for a set header or footer are still added, and
        // the whole list is hidden.
        setListItems()
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        contract.onItemClickListener = listener
    }

    fun setOnItemLongClickListener(listener: OnItemLongClickListener?) {
        contract.onItemLongClickListener = listener
    }

    fun applyMeta(pair: Pair<Contract.MetaKey, Any?>) {
        if (pair.first == Contract.MetaKey.CLEAR) {
            contract.meta.clear()
        } else {
            contract.meta[pair.first] = pair.second
        }
    }

    fun setCustomOnScrollListener(listener: OnScrollListener) {
        addOnScrollListener(listener)
    }

    fun setFooterView(view: View?) {
        contract.footerView = view?.let { Supplier { it } }
    }

    fun setHeaderView(view: View?) {
        contract.headerView = view?.let { Supplier { it } }
    }

    fun setEmptyView(view: View?) {
        contract.emptyView = view?.let { Supplier { it } }
    }

    /**
     * DIVIDER reads header and footer presence now; with only a footer set, the decoration gets
     * counts 0 and 1.
     */
    fun setItemSeparator(type: ItemSeparatorType) {
        when (type) {
            ItemSeparatorType.DIVIDER ->
                updateItemDecoration(
                    if (contract.headerView != null) 1 else 0,
                    if (contract.footerView != null) 1 else 0
                )
            ItemSeparatorType.EMPTY ->
                updateItemDecoration(-1, -1)
        }
    }

    fun interface OnItemClickListener { fun onItemClick(item: BaseListViewType) }

    fun interface OnItemLongClickListener { fun onItemLongClick(item: BaseListViewType) }

}
