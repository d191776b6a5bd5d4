/*
 * Supplies a ViewPager2 with one fragment per list item. New lists are diffed through
 * AsyncListDiffer, which dispatches the changes to this adapter. Subclasses still create each
 * page's fragment.
 */
package `in`.lansavik.android.core.utils.ui

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter

abstract class TabAdapterV2<T>(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    diffCallback: DiffUtil.ItemCallback<T>,
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    
    private val differ by lazy { AsyncListDiffer(this, diffCallback) }
    
    val currentList: List<T> get() = differ.currentList
    
    override fun getItemCount(): Int {
        // Reflects the last committed list, so a pending submitList changes the count only once
        // its diff completes.
        return differ.currentList.size
    }
    
    fun getItem(position: Int): T {
        return differ.currentList[position]
    }
    
    @JvmOverloads
    fun submitList(list: List<T>, commitCallback: Runnable? = null) {
        differ.submitList(list, commitCallback)
    }
    
    @JvmOverloads
    fun removeItem(position: Int, commitCallback: Runnable? = null ) {
        val currentList = currentList
        // An out-of-range position is ignored. A copy is edited because the differ's current list
        // is read-only.
        if (position < currentList.size) {
            val updatedList: MutableList<T> = ArrayList(currentList)
            updatedList.removeAt(position)
            submitList(updatedList, commitCallback);
        }
    }
}
