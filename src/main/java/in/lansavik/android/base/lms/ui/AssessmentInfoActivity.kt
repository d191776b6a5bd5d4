/*
 * Shows an assessment's details, read from the launching intent, and starts that assessment when
 * the user taps the button. onCreate builds the AssessmentViewModel through its factory, binds it
 * to the layout, loads metadata from the JSON "data" extra and records a screen view. If no
 * metadata is present it finishes without setting up views. Starting asks the repository to start
 * the assessment and observes the result. The response is cached under a URL-based key, and that
 * key plus the updated metadata go to QuizActivity, after which this screen finishes.
 */
package `in`.lansavik.android.base.lms.ui

import analytics.AnalyticsScreen
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cache.DataCache
import com.getvymo.android.R
import com.google.android.material.tabs.TabLayout
import com.segment.analytics.Properties
import app.config.DataController
import app.databinding.ScrollFormBinding
import `in`.lansavik.android.base.common.BaseActivity
import `in`.lansavik.android.base.navigation.api.InstrumentationManager
import `in`.lansavik.android.base.navigation.api.InstrumentationManager.CustomEventProperties
import `in`.lansavik.android.base.navigation.api.InstrumentationManager.LearnProperties
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.lms.AssessmentMetadata
import `in`.lansavik.android.core.models.lms.QuestionsResponse
import `in`.lansavik.android.core.network.cache.api.DataCacheException
import app.lms.LmsContentRepository
import app.reminder.AssessmentViewModel
import app.reminder.AssessmentViewModelFactory

/**
 * Activity showing the information of an assessment, from which the user starts the assessment.
 */
class AssessmentInfoActivity : BaseActivity(), AnalyticsScreen {
  companion object {
    private val TAG = AssessmentInfoActivity::class.java.name

    /**
     * Launch this activity
     * @param activity the activity from where its launched
     * @param bundle the bundle passed on
     */
    @JvmStatic
    fun launch(activity: Activity?, bundle: Bundle?) {
      // A null or finishing activity means nothing is launched; a null bundle becomes an empty
      // one, so extras are always attached.
      if (activity != null && !activity.isFinishing) {
        val dataBundle = bundle ?: Bundle()
        val intent = Intent(activity, AssessmentInfoActivity::class.java)
        intent.putExtras(dataBundle)
        activity.startActivity(intent)
      }
    }
  }

  /**
   * Both lateinit fields are set in onCreate, so calling getToolbar before that throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var assessmentInfoActivityViewModel: AssessmentViewModel
  private lateinit var mBinding: ScrollFormBinding


  override fun getTabLayout(): TabLayout? = null

  override fun getToolbar(): Toolbar = mBinding.toolbar.toolBar

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    mBinding =
      DataBindingUtil.setContentView(this, R.layout.activity_assessment_info)

    val repository = LmsContentRepository(this)
    val factory = AssessmentViewModelFactory(repository)
    assessmentInfoActivityViewModel = ViewModelProvider(this, factory).get(AssessmentViewModel::class.java)
    mBinding.reminderItem = assessmentInfoActivityViewModel
    mBinding.activity = this@AssessmentInfoActivity

    // This must come before trackScreenView, because getEventProperties reads the type and id from
    // the metadata.
    loadMetadataFromIntent()
    trackScreenView()
    // Metadata is only set by loadMetadataFromIntent, so an intent without a "data" extra normally
    // ends here with finish.
    if (assessmentInfoActivityViewModel.getMetadata() != null) {
      assessmentInfoActivityViewModel.populateFields(assessmentInfoActivityViewModel.getMetadata()!!)
      initializeViews()
    } else {
      finish()
    }
  }

  /**
   * Loads the assessment metadata from the intent into the view model
   */
  private fun loadMetadataFromIntent() {
    // Only the "data" extra is read, and it is parsed as JSON of AssessmentMetadata.
    if (intent.extras != null && intent.hasExtra("data")) {
      assessmentInfoActivityViewModel.setMetadata(Gson.getInstance().fromJson<AssessmentMetadata>(
        intent.getStringExtra("data"),
        AssessmentMetadata::class.java
      ))
    }
  }

  /**
   * Method to setup views
   */
  private fun initializeViews() {
    setSupportActionBar(getToolbar())
    Util.showUpButton(this, true)
    title = assessmentInfoActivityViewModel.getMetadata()?.title
    mBinding.submitButton.setBackgroundColor(UiUtil.getBrandedPrimaryColorWithDefault())
    mBinding.submitButton.setOnClickListener { onStartClicked(this) }
  }

  /**
   * on click method for the start button
   */
  private fun onStartClicked(activity: AssessmentInfoActivity) {
    // With no metadata the tap does nothing.
    val metadata = assessmentInfoActivityViewModel.getMetadata() ?: return
    assessmentInfoActivityViewModel.getRepository().startAssessment(metadata).observe(this, Observer { response: QuestionsResponse? ->
      val dataKey = DataController.getBaseUrl() + "/learn/v1/assessments/" +
          assessmentInfoActivityViewModel.getMetadata()?.id + "/start"
      // The key is the base URL plus "/learn/v1/assessments/<id>/start", so id 42 gives
      // ".../learn/v1/assessments/42/start". The old entry is removed first so the key holds only
      // this response.
      DataCache.getInstance().remove(dataKey)
      try {
        DataCache.getInstance().put(dataKey, response)
        // auditId is copied into the metadata before it is serialised below, so the quiz receives
        // it; a null response gives a null audit id.
        metadata.auditId = response?.auditId
        val bundle = Bundle()
        bundle.putString("data", dataKey)
        bundle.putString("assessment_meta", Gson.getInstance().toJson(assessmentInfoActivityViewModel.getMetadata()))
        // QuizActivity receives the cache key rather than the response itself.
        QuizActivity.start(activity, bundle)
        val eventProperties = getEventProperties()
        eventProperties?.put(LearnProperties.audit_id.toString(), response?.auditId)
        InstrumentationManager.trackEvent("Assessment Started", eventProperties)
        // Finishing after the launch keeps this info screen off the back stack behind the quiz.
        finish()
      } catch (e: DataCacheException) {
        CommonUtils.printStackTraceInfo(e, TAG)
      }
    })
  }

  override fun getScreenName(): String? = "assessment_info"

  fun trackScreenView() {
    InstrumentationManager.trackEvent(getEventName(), getEventProperties())
  }

  /**
   * A new Properties object is built on each call, so the audit_id added in onStartClicked does
   * not leak into later screen events.
   */
  override fun getEventProperties(): Properties? {
    val eventProperties = Properties()
    eventProperties[CustomEventProperties.screen.toString()] = getScreenName()
    eventProperties.put(LearnProperties.type.toString(), assessmentInfoActivityViewModel.getMetadata()?.type)
    eventProperties[LearnProperties.id.toString()] = assessmentInfoActivityViewModel.getMetadata()?.id
    return eventProperties
  }

  override fun getEventName(): String? = "Assessment Info Rendered"
}
