/*
 * Shows the outcome of a submitted assessment in a bottom sheet. newInstance serializes the
 * response into the "data" argument. onActivityCreated binds the views first, then parses that
 * argument back in bindResults. bindResults picks the button labels and animation from pass
 * status, certificate presence and remaining attempts. onSubmitClicked chooses between a
 * certificate download and a retry launch, then tracks the tap and dismisses.
 */
package `in`.lansavik.android.base.lms.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.contentshare.ContentShareUtils
import com.airbnb.lottie.LottieAnimationView
import com.getvymo.android.R
import com.segment.analytics.Properties
import `in`.lansavik.android.base.common.FilterBottomSheet
import `in`.lansavik.android.base.navigation.api.InstrumentationManager
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.docs.BlobDetails
import `in`.lansavik.android.core.models.lms.AssessmentResponse

class ResultsBottomSheet : FilterBottomSheet() {

    private lateinit var mView: View

    private var submitButton: Button? = null

    private var cancelButton: Button? = null

    private var assessmentResponse: AssessmentResponse? = null

    /**
     * Taken from the response. Together with a passed status, a non-null value selects the
     * download path in both bindResults and onSubmitClicked.
     */
    private var certificateBlob: BlobDetails? = null

    private var messageView: TextView? = null

    private var scoreView: TextView? = null

    private var animationView: LottieAnimationView? = null

    companion object Factory {
        /**
         * The response is kept as a JSON string in the fragment arguments, so it survives
         * recreation of the sheet. A null response is serialized as well.
         */
        fun newInstance(response: AssessmentResponse?): ResultsBottomSheet {
            val instance = ResultsBottomSheet()
            val args = Bundle()
            args.putString("data", Gson.getInstance().toJson(response))
            instance.arguments = args
            return instance
        }

        @JvmStatic
        fun show(appCompatActivity: AppCompatActivity, response: AssessmentResponse?) {
            val instance = newInstance(response)
            instance.isCancelable = true
            instance.show(appCompatActivity.supportFragmentManager,
                    "QuickActionsBottomSheet")
        }
    }

    override fun getHeaderTitle(): String = resources.getString(R.string.results)

    private fun setButtonLabels(titleOnPositive: String, labelOnNegative: String) {
        submitButton?.text = titleOnPositive
        cancelButton?.text = labelOnNegative
    }

    private fun bindResults() {

        // Without arguments both fields stay null, nothing below runs, and the buttons keep their
        // layout text.
        if (null != arguments) {
            val jsonResponse = arguments?.getString("data")
            assessmentResponse = Gson.getInstance()
                    .fromJson(jsonResponse, AssessmentResponse::class.java)
            certificateBlob = assessmentResponse?.certificateBlobConfig
        }

        assessmentResponse?.assessmentResult?.apply {
            messageView?.text = message
            // When meta exists, its description replaces the message even if that description is
            // empty.
            if (meta != null) {
                messageView?.text = assessmentResponse?.assessmentResult?.meta?.description
            }

            // A passed result with a certificate offers a download. Anything else depends on the
            // remaining attempts: maxAttemptCount 3 and attemptCount 1 leave 2, so retry is
            // enabled. 3 and 3 leave 0, so retry is disabled and faded to 0.3 alpha.
            if (isStatus() && certificateBlob != null) {
                setButtonLabels(getString(R.string.download_certificate), getString(R.string.close))
                animationView?.setAnimation(R.raw.topset_complete_64963)
            } else {
                if (maxAttemptCount - attemptCount > 0) {
                    setButtonLabels(getString(R.string.retry), getString(R.string.close))
                    animationView?.setAnimation(R.raw.try_again_31572)
                } else {
                    // The label stays retry even when disabled, so onSubmitClicked's label
                    // comparison still matches, but the button cannot be tapped.
                    submitButton?.isEnabled = false
                    submitButton?.alpha = 0.3F
                    setButtonLabels(getString(R.string.retry), getString(R.string.close))
                    animationView?.setAnimation(R.raw.sad_star_26184)
                }
            }
        }
    }

    private fun bindViews() {
        submitButton = mView.findViewById(R.id.submit)
        cancelButton = mView.findViewById(R.id.cancel)
        messageView = mView.findViewById(R.id.message)
        scoreView = mView.findViewById(R.id.score_details)
        animationView = mView.findViewById(R.id.animation_view)

        submitButton?.setOnClickListener {
            onSubmitClicked(it)
        }

        cancelButton?.setOnClickListener {
            onCancelClicked(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.bottomsheet_lms_results_celbration,
                container,
                false)
        return mView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Views are bound before results because bindResults writes into them.
        bindViews()
        bindResults()
    }

    private fun onSubmitClicked(view: View) {
        // Submitted Clicked
        // 1. If there is a certificate downloadable, download it
        // 2. If there is an Re-attempt link trigger show intro activity

        when {
            // The blob is checked before the label. When the result passed and a blob exists, this
            // branch runs whatever the button says.
            assessmentResponse?.assessmentResult?.isStatus() == true && certificateBlob != null -> {
                ContentShareUtils.downloadBlob(activity as AppCompatActivity?, certificateBlob)
            }

            // This branch matches the shown text against the retry string resource, so it depends
            // on setButtonLabels using the same resource.
            submitButton?.text == getString(R.string.retry) -> {
                // Show the intro page
                if (assessmentResponse?.assessmentMetadata != null) {
                    val title = assessmentResponse?.assessmentMetadata?.title
                    if (!TextUtils.isEmpty(title)) {
                        val bundle = Bundle()
                        bundle.putString("data",
                                Gson.getInstance().toJson(assessmentResponse?.assessmentMetadata))
                        AssessmentInfoActivity.launch(activity, bundle)
                    }
                }
            }
        }
        // Every tap is tracked with the button's current text as the action type, and the sheet is
        // dismissed whichever branch ran.
        trackAction(submitButton?.text.toString())
        dismiss()
    }

    private fun onCancelClicked(view: View) {
        // Cancel Clicked
        dismiss()
    }

    /**
     * The event carries the fixed screen name "celebration_dialog", the action type and the
     * metadata type, which is null when the response or its metadata is missing.
     */
    private fun trackAction(actionType: String) {
        val properties = Properties()
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(),
                "celebration_dialog")
        properties.put(InstrumentationManager.LearnProperties.action_type.toString(),
                actionType)
        properties.put(InstrumentationManager.LearnProperties.type.toString(),
                assessmentResponse?.assessmentMetadata?.type)
        InstrumentationManager.trackEvent("Learn Action Clicked", properties)
    }

}
