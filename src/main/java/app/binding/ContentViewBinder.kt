/*
 * Binds views to content data: an input-field group into a LinearLayout, topics into an expandable
 * RecyclerView adapter, one list fragment per content category into a ViewPager, and assessment
 * metadata into icon-and-value rows. Every method is @JvmStatic, so Java callers can reach it as a
 * static method on ContentViewBinder without going through INSTANCE. Each call builds its adapter
 * or rows from scratch.
 */
package app.binding

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.participants.ParticipantPagerAdapter
import com.getvymo.android.R
import `in`.lansavik.android.base.inputfields.InputFieldsGroup
import `in`.lansavik.android.base.lms.ui.LMSListFragment
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.config.docs.ContentCategory
import `in`.lansavik.android.core.models.expandablerecycleview.ContentTopic
import `in`.lansavik.android.core.models.lms.AssessmentMetadata
import ui.contentlist.ContentTopicAdapter

object ContentViewBinder {

    @JvmStatic
    fun setInputFieldsGroup(view: LinearLayout, inputFieldsGroup: InputFieldsGroup) {
        // Clearing first keeps exactly one content view in the layout, so binding again replaces
        // the previous group instead of stacking it.
        view.removeAllViews()
        view.addView(inputFieldsGroup.getContentView())
    }

    @JvmStatic
    fun bindContentTopics(recyclerView: RecyclerView, topics: List<ContentTopic>?, appCompatActivity: AppCompatActivity) {
        // A new adapter is created on every call, and a null topics list is handed to it
        // unchanged.
        val mAdapter = ContentTopicAdapter(appCompatActivity, topics)
        recyclerView.adapter = mAdapter
        // Expand every group, starting from the last one
        for (i in mAdapter.getGroups().size - 1 downTo 0) {
            mAdapter.toggleGroup(i)
        }
    }

    @JvmStatic
    fun bindCategoryPages(
        view: ViewPager,
        appCompatActivity: AppCompatActivity,
        contentCategories: List<ContentCategory>
    ) {
        val adapter = ParticipantPagerAdapter(appCompatActivity.supportFragmentManager)
        // The adapter is attached before any page is added, which is why notifyDataSetChanged runs
        // at the end; an empty category list leaves the pager with no pages.
        view.adapter = adapter
        for (i in contentCategories.indices) {
            val f = LMSListFragment()
            val b = Bundle()
            // Each fragment receives its whole category serialized to JSON under the
            // "category_data" key, and the category name becomes its page title.
            b.putString("category_data", Gson.getInstance().toJson(contentCategories[i]))
            f.arguments = b
            adapter.addFragment(f, contentCategories[i].getName())
        }
        adapter.notifyDataSetChanged()
    }

    @JvmStatic
    fun bindAssessmentMeta(llMeta: LinearLayout, assessmentMetadata: AssessmentMetadata, appCompatActivity: AppCompatActivity) {
        val meta = assessmentMetadata.meta

        if (meta != null) {
            // Only the "time", "items" and "score" keys produce a row, each with its own icon;
            // other keys are skipped, and rows follow the map's key iteration order.
            for (metaInfo in meta.keys) {
                if ("time" == metaInfo) {
                    var metaView: View = appCompatActivity.layoutInflater.inflate(R.layout.meta_item_layout, null)
                    (metaView.findViewById<View>(R.id.icon_meta) as ImageButton).background = appCompatActivity.resources.getDrawable(R.drawable.ic_length)
                    (metaView.findViewById<View>(R.id.meta_value) as TextView).text = meta.get(metaInfo)
                    // Rows are appended to llMeta without clearing it, unlike setInputFieldsGroup,
                    // so each call adds to any rows already there.
                    llMeta.addView(metaView)
                }
                if ("items" == metaInfo) {
                    var metaView: View = appCompatActivity.layoutInflater.inflate(R.layout.meta_item_layout, null)
                    (metaView.findViewById<View>(R.id.icon_meta) as ImageButton).background = appCompatActivity.resources.getDrawable(R.drawable.ic_questions)
                    (metaView.findViewById<View>(R.id.meta_value) as TextView).text = meta.get(metaInfo)
                    llMeta.addView(metaView)
                }
                if ("score" == metaInfo) {
                    var metaView: View = appCompatActivity.layoutInflater.inflate(R.layout.meta_item_layout, null)
                    (metaView.findViewById<View>(R.id.icon_meta) as ImageButton).background = appCompatActivity.resources.getDrawable(R.drawable.ic_pass_score)
                    (metaView.findViewById<View>(R.id.meta_value) as TextView).text = meta.get(metaInfo)
                    llMeta.addView(metaView)
                }
            }
        }
    }
}
