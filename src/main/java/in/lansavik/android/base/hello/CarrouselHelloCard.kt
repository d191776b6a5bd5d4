/*
 * Horizontal pager card that pairs a ViewPager2 with a CustomTabLayout of indicator dots. The view
 * comes from inflateLayout. bindViews must run before any other method, because it resolves the
 * lateinit pager, tab layout and height animator. setAdapter then sets the dots, attaches the
 * adapter and links the tabs, and most other methods delegate to the pager.
 */
package `in`.lansavik.android.base.hello

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.getvymo.android.R
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.base.util.ui.ViewPager2ViewHeightAnimator
import `in`.lansavik.android.base.view.CustomTabLayout

class CarrouselHelloCard(context: Context, attributeSet: AttributeSet?) :
    LinearLayout(context, attributeSet) {
    private lateinit var viewPager: ViewPager2

    private lateinit var customTabLayout: CustomTabLayout

    private lateinit var viewPager2ViewHeightAnimator: ViewPager2ViewHeightAnimator

    fun bindViews(showIndicator: Boolean = true) {
        viewPager = findViewById(R.id.list_pager)
        customTabLayout = findViewById(R.id.tab_layout)
        viewPager2ViewHeightAnimator = ViewPager2ViewHeightAnimator()
        viewPager2ViewHeightAnimator.viewPager2 = viewPager

        // set selected and unselected dot
        setIndicatorDrawables(showIndicator)
    }

    private fun setIndicatorDrawables(showIndicator: Boolean) {
        if (!showIndicator) {
            customTabLayout.setIndicatorDrawables(null, null)
            return
        }

        // Both dots load the same drawable, and only the selected one is passed to
        // paintImageInBrandedColor.
        val selectedDot =
            ContextCompat.getDrawable(context, R.drawable.default_indicator)

        val unSelectedDot =
            ContextCompat.getDrawable(context, R.drawable.default_indicator)

        UiUtil.paintImageInBrandedColor(selectedDot)

        customTabLayout.setIndicatorDrawables(selectedDot, unSelectedDot)
    }

    fun disableNestedScrolling() {
        // ViewPager2 holds its pages in a RecyclerView at child 0. Turning off that view's nested
        // scrolling keeps it out of a parent's nested scroll.
        viewPager.getChildAt(0).let {
            if (it is RecyclerView) {
                it
            } else null
        }?.apply {
            isNestedScrollingEnabled = false
        }
    }

    fun recalculateItemHeight(height: Int) {
        viewPager2ViewHeightAnimator.recalculate(height)
    }

    fun getAdapter(): RecyclerView.Adapter<*>? {
        return viewPager.adapter
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        // set selected and unselected dot
        setIndicatorDrawables((adapter?.itemCount ?: 0) > 1)
        viewPager.adapter = adapter
        (viewPager.getChildAt(0) as RecyclerView?)?.let { view ->
            adapter?.let {
                // Caching as many views as there are items lets every page's view be kept rather
                // than recycled as the user swipes.
                view.setItemViewCacheSize(it.itemCount)
            }
        }
        setupTabs()
    }

    fun setPageChangeCallBack(onPageChangeCallback: ViewPager2.OnPageChangeCallback) {
        viewPager.registerOnPageChangeCallback(onPageChangeCallback)
    }

    fun setOnTouchListener(swipeRefresh: SwipeRefreshLayout) {
        viewPager.setOnTouchListener { v, _ ->
            // Disable swipe refresh if page is still scrolling
            val pos = v.scrollX % v.width
            val factor = 10
            if (pos > factor && pos < v.width - factor) {
                swipeRefresh.isEnabled = false
                // Also asks the grandparent, and through it the views above, not to intercept this
                // gesture.
                viewPager.parent.parent.requestDisallowInterceptTouchEvent(true)
            } else {
                swipeRefresh.isEnabled = true
            }
            // Returning false leaves the touch to ViewPager2's own handling.
            return@setOnTouchListener false
        }
    }

    fun getCurrentItem(): Int {
        return viewPager.currentItem
    }

    fun setCurrentItem(currentItem: Int) {
        viewPager.setCurrentItem(currentItem, false)
    }

    private fun setupTabs() {
        viewPager.visibility = VISIBLE
        customTabLayout.setupWithViewPager(viewPager)
    }

    companion object {
        fun inflateLayout(
            inflater: LayoutInflater,
            viewId: Int,
            addInContainer: Boolean,
            container: LinearLayout?
        ): LinearLayout {
            // Inflated with no parent, so the root's layout_ attributes are ignored.
            val infView = inflater.inflate(viewId, null)
            if (addInContainer) {
                // The container is swapped out: it is removed, and the new view is appended to the
                // same parent at the end, not at the container's old index.
                val parent = container?.parent as ViewGroup?
                parent?.removeView(container)
                parent?.addView(infView)
            }
            // The layout's root must be a LinearLayout, or this cast throws.
            return infView as LinearLayout
        }
    }
}
