/*
 * Shows an in-app survey passed as JSON in the "survey" intent extra. It builds the survey's input
 * fields into the scrolling form and sends the answers through InAppSurveyViewModel, which is
 * backed by InAppShoutoutRepositoryImpl. On a valid submit, the answers are posted first. The CTA
 * action then opens in VymoWebviewActivity when it is a valid URL, and the activity finishes.
 */
package `in`.lansavik.android.base.inAppSurvey

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.URLUtil
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.getvymo.android.R
import `in`.lansavik.android.base.inputfields.InputFieldsGroup
import `in`.lansavik.android.base.login.VymoWebviewActivity
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.inAppSurveyShoutout.InAppSurvey
import `in`.lansavik.android.core.models.inputfields.EditMode
import app.databinding.ScrollFormBinding2
import app.survey.InAppSurveyViewModel
import app.survey.InAppSurveyViewModelFactory

class InAppSurveyActivity : AppCompatActivity() {

    private lateinit var binding: ScrollFormBinding2

    private lateinit var viewModel: InAppSurveyViewModel

    private var inputFieldsGroup: InputFieldsGroup? = null

    companion object

    private fun launchCtaUrl(survey: InAppSurvey) {
        val intent = Intent(this, VymoWebviewActivity::class.java)
        intent.putExtra("url", survey.ctaAction)
        startActivity(intent)
    }

    private fun setupSubmitButton(survey: InAppSurvey) {
        binding.actionButton.setOnClickListener { v -> onSubmitClick(survey, v) }
    }

    private fun onSubmitClick(survey: InAppSurvey, view: View) {
        // A null group or invalid input keeps the screen open, and nothing is posted.
        if (inputFieldsGroup?.isValid != true) {
            return
        }
        val input = inputFieldsGroup?.inputValue ?: return
        viewModel.submitResponse(survey, input)
        // A CTA that is not a valid URL is skipped, and the activity finishes either way.
        if (URLUtil.isValidUrl(survey.ctaAction)) {
            launchCtaUrl(survey)
        }
        finish()
    }

    private fun setupInputs(savedInstanceState: Bundle?, survey: InAppSurvey) {
        // With no inputs, the group stays null and the title is never set, so the submit button
        // can never submit.
        if (!Util.isListEmpty(survey.inputs)) {
            // Every input is forced into single-selection mode before the group builds its views.
            survey.inputs.forEach { it.setSingleSelect(true) }
            inputFieldsGroup = InputFieldsGroup(
                this,
                savedInstanceState,
                null,
                null,
                null,
                survey.inputs,
                EditMode.WRITE,
                false,
                UiUtil.getVymoEventBus(),
                null,
                null,
            )
            binding.bodyLayout.addView(inputFieldsGroup?.getView())
            binding.titleText.text = survey.heading
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CommonUtils.applyTextScaleConfiguration(this)
        // Text scaling is applied before the layout is inflated, and again in each onResume.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_in_app_survey)
        val repository = InAppShoutoutRepositoryImpl(this)
        val viewModelFactory = InAppSurveyViewModelFactory(repository)
        // Taking the view model from the activity's viewModelStore keeps the same instance across
        // configuration changes.
        viewModel = ViewModelProvider(viewModelStore, viewModelFactory).get(InAppSurveyViewModel::class.java)
        // Without this extra, no inputs are shown and the submit button gets no click listener.
        intent.getStringExtra("survey")?.let {
            // The !! makes JSON that parses to null throw here.
            val survey = Gson.getInstance().fromJson(it, InAppSurvey::class.java)!!
            setupInputs(savedInstanceState, survey)
            setupSubmitButton(survey)
        }
    }

    override fun onResume() {
        super.onResume()
        CommonUtils.applyTextScaleConfiguration(this)
    }
}
