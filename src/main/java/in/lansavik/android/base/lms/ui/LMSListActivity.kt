/*
 * Hosts the tabbed LMS list page, whose categories come from a LessonCategoryViewModel. onCreate
 * binds the view model, the activity and the support fragment manager to the layout. setupViews
 * parses the "meta_data" extra into keyValues and wires page changes to the view model's selected
 * index. Categories are then loaded and observed. Each emission updates the loading, error and
 * item state, then after a short delay selects the course named by keyValues.
 */
package `in`.lansavik.android.base.lms.ui

import analytics.AnalyticsScreen
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.getvymo.android.R
import com.google.android.material.tabs.TabLayout
import com.google.gson.reflect.TypeToken
import com.segment.analytics.Properties
import app.databinding.TabbedFragmentBinding
import `in`.lansavik.android.base.common.BaseActivity
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.common.KeyValue
import app.lms.LmsContentRepository
import app.reminder.LessonCategoryViewModel
import app.reminder.LessonCategoryViewModelFactory

/**
 * Activity acting as wrapper for LMS courses and assessments list page
 */
class LMSListActivity : BaseActivity(), AnalyticsScreen {
  private lateinit var mBinding: TabbedFragmentBinding
  private lateinit var lmsViewModel: LessonCategoryViewModel
  private var keyValues: ArrayList<KeyValue>? = null

  companion object {
    /**
     * Helper method to launch this activity
     * @param context the context from where its launched
     * @param bundle the bundle passed on
     * @param clearStack whether to start the activity in a new task
     */
    @JvmStatic
    fun launch(context: Context, bundle: Bundle?, clearStack: Boolean) {
      val dataBundle = bundle ?: Bundle()
      val intent = Intent(context, LMSListActivity::class.java).apply {
        putExtras(dataBundle)
        if (clearStack) {
          // This assignment replaces any other intent flags. It is only applied when clearStack is
          // true.
          flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
      }
      context.startActivity(intent)
    }
  }

  /**
   * All three analytics hooks return null here, whereas AssessmentInfoActivity fills them in.
   */
  override fun getEventProperties(): Properties? = null

  override fun getEventName(): String? = null

  override fun getScreenName(): String? = null

  override fun getTabLayout(): TabLayout? = null

  override fun getToolbar(): Toolbar = mBinding.header.toolBar

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    mBinding =
        DataBindingUtil.setContentView(this, R.layout.activity_lms_list)

    val repository = LmsContentRepository(this)
    val factory = LessonCategoryViewModelFactory(repository)
    lmsViewModel = ViewModelProvider(this, factory).get(
        LessonCategoryViewModel::class.java)
    mBinding.showReminderDialogsViewModel = lmsViewModel
    mBinding.activity = this@LMSListActivity
    mBinding.childFragmentManager = supportFragmentManager

    // setupViews has to run first because it sets keyValues, which the delayed selection below
    // reads.
    setupViews()
    // Loading starts before the observer is attached; LiveData hands an observer its current value
    // when it becomes active, so an early result still arrives.
    lmsViewModel.loadCategories()
    lmsViewModel.getCategories().observe(this, Observer { items ->
      lmsViewModel.setLoading(false)
      // A null or empty list turns loading back on right after it was cleared above. The error
      // flag is set in every case.
      if (Util.isListEmpty(items)) {
        showLoading()
      }
      lmsViewModel.setShowError(true)
      lmsViewModel.setItems(items)
      // Selects the course given in the launch parameters after a 200 ms delay
      Handler().postDelayed({
        // Each emission schedules its own selection. keyValues may be null when no "meta_data"
        // extra was given.
        lmsViewModel.selectCourseFromParams(keyValues, items)
      }, 200)
    })
  }

  /**
   * Sets up components for the page
   */
  private fun setupViews() {
    setSupportActionBar(getToolbar())
    Util.showUpButton(this, true)
    title = getString(R.string.lms)

    // The "meta_data" extra is expected to hold a JSON list of KeyValue entries.
    val metaData = intent.getStringExtra("meta_data")
    // The anonymous TypeToken keeps the generic list type at runtime, so the elements are parsed
    // as KeyValue objects.
    val type = object : TypeToken<List<KeyValue?>?>() {}.type
    keyValues = Gson.getInstance().fromJson<ArrayList<KeyValue>>(metaData, type)

    mBinding.tabLayout.setSelectedTabIndicatorColor(UiUtil.getBrandedPrimaryColorWithDefault())
    mBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
      override fun onPageScrolled(
          position: Int,
          positionOffset: Float,
          positionOffsetPixels: Int
      ) {
      }

      // Both swipes and tab selections report the new position to the view model.
      override fun onPageSelected(position: Int) {
        lmsViewModel.setSelectedIndex(position)
      }

      override fun onPageScrollStateChanged(state: Int) {}
    })

  }

  /**
   * Method to show loading
   */
  private fun showLoading() {
    lmsViewModel.setLoading(true)
  }
}
