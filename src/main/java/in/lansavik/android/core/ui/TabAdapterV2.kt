/*
 * Backs a ViewPager2 fragment adapter with an AsyncListDiffer. submitList diffs the new list off
 * the main thread and dispatches item updates to this adapter. The item count and getItem both
 * read the differ's current list.
 */
package `in`.lansavik.android.core.ui

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter

abstract class TabAdapterV2<T: Any>(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    diffCallback: DiffUtil.ItemCallback<T>
): FragmentStateAdapter(fragmentManager, lifecycle) {
    /**
     * Created on first access, with this adapter as the target that receives update notifications.
     */
    private val differ: AsyncListDiffer<T> by lazy {
        AsyncListDiffer(this, diffCallback)
    }

    fun getCurrentList(): List<T> {
        return differ.currentList
    }

    /**
     * Indexes the current list directly, so an out-of-range position throws. The list is empty
     * until the first submitList completes.
     */
    fun getItem(position: Int): T {
        return differ.currentList[position]
    }

    fun submitList(list: List<T>?, runnable: Runnable? = null) {
        differ.submitList(list, runnable)
    }
    override fun getItemCount(): Int {
        return differ.currentList.size
    }
}
