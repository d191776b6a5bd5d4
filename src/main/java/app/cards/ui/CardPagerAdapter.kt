package app.cards.ui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import `in`.lansavik.android.base.inputfields.InputFieldsGroup
import `in`.lansavik.android.base.util.ui.VymoCustomViewPager
import `in`.lansavik.android.core.models.inputfields.EditMode
import `in`.lansavik.android.core.models.users.Page

/**
 * One pager page per card page: the page's name over its profile fields, read-only. The pager
 * is a wrap-content VymoCustomViewPager, so it is told which page to measure.
 */
class CardPagerAdapter(private val activity: Activity, private val pages: List<Page>?) : PagerAdapter() {

    private var selectedPosition = -1

    override fun getCount(): Int = pages?.size ?: 0

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = pages!![position]
        val group = InputFieldsGroup(
            activity as AppCompatActivity, null, page.code, page.name, null,
            page.profileFields?.mapNotNull { it.inputField }, EditMode.READ, false, null, null, null
        )
        val view = group.displayView
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
        if (position != selectedPosition && container is VymoCustomViewPager) {
            selectedPosition = position
            container.measureCurrentView(`object` as View)
        }
    }
}
