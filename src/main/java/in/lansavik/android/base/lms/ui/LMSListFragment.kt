/*
 * Shows the lessons of one content category and drives its course assessment and certificate
 * actions through a shared ContentViewModel that the layout binding reads. onViewCreated builds
 * the view model, then setupListeners parses the category from the arguments, and fetchLessons
 * loads and observes the lessons. Each non-empty lessons result feeds the topics and then
 * checkAssessmentEligibility, which loads assessment state and stores blob details, button text
 * and flags on the view model. onResume and EventBus refresh events re-run that check on the last
 * lessons value, and the two container click handlers open assessment info or download the
 * certificate while logging analytics.
 */
package `in`.lansavik.android.base.lms.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import com.getvymo.android.R
import com.segment.analytics.Properties

import events.EventBus

import app.contentshare.ContentShareUtils
import app.databinding.ActivityListBinding
import app.lms.LmsContentRepository
import app.reminder.ContentViewModel
import app.reminder.ContentViewModelFactory
import app.ui.model.RefreshLMSScreen as RefreshLmsState

import `in`.lansavik.android.base.navigation.api.InstrumentationManager
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.config.docs.ContentCategory
import `in`.lansavik.android.core.models.lms.LessonsResponse

import analytics.AnalyticsScreen

class LMSListFragment : Fragment(), AnalyticsScreen {

    companion object {
        private val TAG = LMSListFragment::class.java.name
    }

    /**
     * Raw JSON for a ContentCategory, read lazily from the "category_data" argument; it is parsed
     * only in setupListeners.
     */
    private val categoryData: String? by lazy {
        arguments?.getString("category_data")
    }

    private lateinit var lmsListFragmentViewModel: ContentViewModel
    private lateinit var mBinding: ActivityListBinding

    /**
     * Returns early unless the response has an assessment with a non-empty code and the view model
     * already holds a category. When the result status is true, a certificate blob config, if
     * present, is stored with showSubmit set to true and loading set to false. When the status is
     * false, the response metadata is filled in and the button text and loading flag are derived
     * from the attempt counts.
     */
    private fun checkAssessmentEligibility(lessonsResponse: LessonsResponse?) {
        if (lessonsResponse?.assessment == null) {
            return
        }
        val assessment = lessonsResponse.assessment
        if (!TextUtils.isEmpty(assessment?.code)) {
            val category = lmsListFragmentViewModel.getCategory()
            if (category != null) {
                lmsListFragmentViewModel.loadAssessments(category, lessonsResponse)
                lmsListFragmentViewModel.getAssessments().observe(viewLifecycleOwner, { assessmentResponse ->
                    if (assessmentResponse?.assessmentResult?.isStatus() == true) {
                        val certificateBlobConfig = assessmentResponse.certificateBlobConfig
                        if (certificateBlobConfig != null) {
                            lmsListFragmentViewModel.setBlobDetails(certificateBlobConfig)
                            lmsListFragmentViewModel.setShowSubmit(true)
                            lmsListFragmentViewModel.setLoading(false)
                        }
                    } else if (assessmentResponse?.assessmentResult?.isStatus() == false) {
                        val assessmentResult = assessmentResponse.assessmentResult
                        val metadata = assessmentResponse.assessmentMetadata
                        metadata?.run {
                            // The metadata is tagged with the assessment code, type "course" and
                            // the category code, so the error container click can pass it on.
                            id = lessonsResponse.assessment?.code
                            type = "course"
                            typeId = lmsListFragmentViewModel.getCategory()?.code
                        }
                        lmsListFragmentViewModel.setAssessmentMetadata(metadata);
                        if (assessmentResult.attemptCount == 0) {
                            lmsListFragmentViewModel.setTakeAssessmentText(getString(R.string.take_course_assessment))
                        } else {
                            lmsListFragmentViewModel.setTakeAssessmentText(getString(R.string.re_take_course_assessment))
                        }
                        // Remaining attempts decide the loading flag: max 3 with 1 used gives 2,
                        // so true; max 2 with 2 used gives 0, so false.
                        if ((assessmentResult.maxAttemptCount - assessmentResult.attemptCount) > 0) {
                            lmsListFragmentViewModel.setLoading(true)
                        } else {
                            lmsListFragmentViewModel.setLoading(false)
                        }
                    }
                })
            }
        }
    }

    /**
     * Requires setupListeners to have set the category first; if none is set, nothing is loaded
     * and no observer is added. This also backs the swipe-to-refresh listener.
     */
    private fun fetchLessons() {
        val categoryData = lmsListFragmentViewModel.getCategory()
        if (categoryData != null) {
            lmsListFragmentViewModel.loadLessons(categoryData)
            lmsListFragmentViewModel.getLessons().observe(viewLifecycleOwner, { lessonsResponse ->
                mBinding.swipeRefresh.isRefreshing = false
                // A null response and a response with an empty result list both show the empty
                // state, and the assessment check is skipped.
                if (lessonsResponse == null || Util.isListEmpty(lessonsResponse.result)) {
                    showEmptyState()
                } else {
                    lmsListFragmentViewModel.loadTopics(lessonsResponse.result, lmsListFragmentViewModel.getCategory())
                    // Check whether the course has an assessment the user can take or a certificate to download
                    checkAssessmentEligibility(lessonsResponse)
                }
            })
        }
    }

    private fun showEmptyState() {
        lmsListFragmentViewModel.setEmptyState(true)
    }

    private fun setupListeners() {
        // Parses categoryData into a ContentCategory and stores it before anything reads
        // getCategory(). trackScreenRendered also depends on this, because the event properties
        // include the category name and code.
        val category: ContentCategory = Gson.getInstance().fromJson(categoryData, ContentCategory::class.java)
        lmsListFragmentViewModel.setCategory(category)
        lmsListFragmentViewModel.getCategory()?.let { lmsListFragmentViewModel.openCategory(it) }
        trackScreenRendered()
        mBinding.swipeRefresh.setOnRefreshListener {
            fetchLessons()
        }
        mBinding.errorContainer.setOnClickListener {
            // Opens the assessment info screen with the course assessment metadata
            if (lmsListFragmentViewModel.getAssessmentMetadata() != null && !TextUtils.isEmpty(lmsListFragmentViewModel.getAssessmentMetadata()?.title)) {
                val bundle = Bundle()
                bundle.putString(
                    "data",
                    Gson.getInstance().toJson(lmsListFragmentViewModel.getAssessmentMetadata())
                )
                // The metadata is passed as JSON under the "data" key.
                AssessmentInfoActivity.launch(activity, bundle)
                // Built fresh by getEventProperties with the screen and course fields, then
                // extended with the click-specific action type and "course" type.
                val eventProperties = eventProperties
                if (eventProperties != null) {
                    eventProperties[InstrumentationManager.LearnProperties.action_type.toString()] =
                        lmsListFragmentViewModel.takeAssessmentText.get()
                    eventProperties[InstrumentationManager.LearnProperties.type.toString()] =
                        "course"
                }
                InstrumentationManager.trackEvent(
                    "Learn Action Clicked",
                    eventProperties
                )
            }
        }
        mBinding.emptyContainer.setOnClickListener {
            // Only acts once checkAssessmentEligibility has stored a certificate blob config after
            // a passed assessment.
            if (lmsListFragmentViewModel.getBlobDetails() != null) {
                ContentShareUtils.downloadBlob(
                    requireActivity() as AppCompatActivity,
                    lmsListFragmentViewModel.getBlobDetails()
                )
                val eventProperties = eventProperties
                if (eventProperties != null) {
                    eventProperties[InstrumentationManager.LearnProperties.action_type.toString()] =
                        getString(R.string.download_certificate)
                    eventProperties[InstrumentationManager.LearnProperties.type.toString()] =
                        "course"
                }
                InstrumentationManager.trackEvent(
                    "Learn Action Clicked",
                    eventProperties
                )
            }
        }
    }

    /**
     * Sends the "Lessons List Rendered" event with the current category properties; called from
     * setupListeners once the category is set.
     */
    fun trackScreenRendered() {
        InstrumentationManager.trackEvent(eventName, eventProperties)
    }

    override fun getScreenName(): String {
        return "learn_list"
    }

    override fun getEventName(): String? {
        return "Lessons List Rendered"
    }

    /**
     * Always returns a new Properties holding the screen name. Course name and code are added only
     * when the view model has a category.
     */
    override fun getEventProperties(): Properties? {
        val properties = Properties()
        properties[InstrumentationManager.CustomEventProperties.screen.toString()] = screenName
        // set common properties
        val category = lmsListFragmentViewModel.getCategory()
        if (category != null) {
            properties[InstrumentationManager.LearnProperties.course_name.toString()] = category.name
            properties[InstrumentationManager.LearnProperties.course_code.toString()] = category.code
        }
        return properties
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with a null parent and no attach, so the returned root is added to the
        // container by the fragment system.
        mBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_lms_list,
            null,
            false
        )
        return mBinding.root
    }

    /**
     * Registration happens in onResume and lasts until here, so events can reach this fragment
     * while it is paused or stopped.
     */
    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * Acts only when refresh is true and the metadata type is "course", ignoring case. Runs on the
     * calling thread's Looper after a 200 ms delay and returns quietly if that thread has none.
     */
    fun onEvent(refreshLMSScreen: RefreshLmsState) {
        if (refreshLMSScreen.refresh == true) {
            if ("course".equals(refreshLMSScreen.assessmentMetadata?.type, true)) {
                Handler(Looper.myLooper() ?: return).postDelayed({
                    // The bottom sheet shows only when the event carries an assessment result. The
                    // eligibility re-check is skipped without a view because it observes with
                    // viewLifecycleOwner.
                    if (refreshLMSScreen.assessmentResponse?.assessmentResult != null) {
                        ResultsBottomSheet.show(
                            activity as AppCompatActivity,
                            refreshLMSScreen.assessmentResponse
                        )
                        // Re-check assessment eligibility so the take assessment button is updated
                        if (view != null) checkAssessmentEligibility(
                            lmsListFragmentViewModel.getLessons().value
                        )
                    }
                }, 200)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Check whether the course has an assessment the user can take or a certificate to download
        checkAssessmentEligibility(lmsListFragmentViewModel.getLessons().value)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model must exist before setupListeners and fetchLessons run, and before
        // onResume, because all of them use lmsListFragmentViewModel.
        val lmsContentRepository = LmsContentRepository(activity as FragmentActivity)
        val viewModelInstance = ViewModelProvider(this, ContentViewModelFactory(lmsContentRepository))[ContentViewModel::class.java]
        lmsListFragmentViewModel = viewModelInstance
        mBinding.presenter = lmsListFragmentViewModel
        mBinding.activity = activity as AppCompatActivity?
        mBinding.lifecycleOwner = this
        setupListeners()
        fetchLessons()
    }

}
