/*
 * Screen that shows a ReviewApprovalFragment for one approval or calendar item. launch serialises
 * the item to JSON in the intent extras, and initData passes those extras to the fragment. The
 * menu offers a reset that reloads the fragment, and home acts as back.
 */
package `in`.lansavik.android.base.approvals

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.getvymo.android.R
import dagger.hilt.android.AndroidEntryPoint
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.approvals.Results
import `in`.lansavik.android.core.models.calendar.CalendarItem
import `in`.lansavik.android.core.models.network.BaseResponse

@AndroidEntryPoint
class ReviewApprovalActivity : Hilt_ReviewApprovalActivity<BaseResponse>() {

    companion object {
        @JvmStatic
        fun launch(activity: Activity?, item: CalendarItem?, results: Results?) {
            val bundle = Bundle()
            // Results and the calendar item share the "result" key.
            if (results != null) {
                bundle.putString("result", Gson.getInstance().toJson(results))
            }
            // When both are given, the item's JSON overwrites the results JSON.
            if (item != null) {
                bundle.putString("result", Gson.getInstance().toJson(item))
            }
            // Nothing is started when there is no activity or when CommonUtils.canPassInIntent
            // rejects the bundle.
            if (activity != null && CommonUtils.canPassInIntent(bundle, activity)) {
                val intent = Intent(activity, ReviewApprovalActivity::class.java)
                intent.putExtras(bundle)
                activity.startActivity(intent)
            }
        }
    }

    private lateinit var fragment: ReviewApprovalFragment

    override fun getTitleText(): String {
        return getString(R.string.review_documents)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_review_approval
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The fragment receives the intent's extras unchanged, including the "result" JSON.
        fragment = ReviewApprovalFragment.newInstance(intent?.extras)
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame_layout, fragment).commit()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The menu is cleared before inflating, so repeated calls never duplicate the review
        // items.
        menu?.clear()
        menuInflater.inflate(R.menu.review_approval_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.reset -> {
                // The reset item relies on initData having created the fragment first.
                fragment.reload()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }
}
