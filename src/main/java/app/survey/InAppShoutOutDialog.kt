/*
 * Shows a single in-app survey or shout-out, passed as JSON under the "survey" argument, as a
 * centered dialog. onCreateView gets the survey view model from the activity's ViewModelStore, and
 * onViewCreated then parses the survey, binds it and wires the buttons. Tapping the call to action
 * posts a completion through the view model, opens a link when one is valid, and closes the
 * dialog.
 */
package app.survey

import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.databinding.InAppSurveyDialogBinding
import com.getvymo.android.R
import `in`.lansavik.android.base.inAppSurvey.InAppShoutoutRepositoryImpl
import `in`.lansavik.android.base.login.VymoWebviewActivity
import `in`.lansavik.android.base.photo.ImageUtil
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.inAppSurveyShoutout.InAppSurvey

class InAppShoutOutDialog : DialogFragment() {
    private lateinit var binding: InAppSurveyDialogBinding
    private lateinit var viewModel: InAppSurveyViewModel
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_in_app_shoutout, container, false)
        // Because the provider uses the activity's store, the factory runs only when that store
        // has no InAppSurveyViewModel yet. Otherwise the existing instance is returned and shared.
        activity?.let { fragmentActivity ->
            val viewModelStore = fragmentActivity.viewModelStore
            val factory = InAppSurveyViewModelFactory(InAppShoutoutRepositoryImpl(fragmentActivity))
            viewModel = ViewModelProvider(viewModelStore, factory).get(InAppSurveyViewModel::class.java)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument closes the dialog, and the !! makes a null parse result throw.
        arguments?.getString("survey")?.let { json ->
            val survey = Gson.getInstance().fromJson(json, InAppSurvey::class.java)!!
            bindSurvey(survey)
            setupClickListeners(survey)
        } ?: dismiss()
    }

    private fun bindSurvey(survey: InAppSurvey) {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.attributes?.windowAnimations = R.style.UserEducationDialogAnimation
        binding.survey = survey
        binding.tvSubtitle.visibility = if (survey.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Only a well-formed URL is loaded, and otherwise cocIcon is left as the layout set it.
        if (URLUtil.isValidUrl(survey.image)) {
            showImage(survey)
        }
    }

    private fun showImage(survey: InAppSurvey) {
        ImageUtil.loadImageResized(
            activity,
            survey.image,
            binding.cocIcon,
            500,
            500,
            R.drawable.ic_shoutout,
            object : ImageUtil.Callback {
                override fun onSuccess() {
                    Log.e("InAppShoutOutDialog", "Image onSuccess")
                }

                // On a load failure the fallback icon is set and centered without scaling instead
                // of being fitted.
                override fun onFailure() {
                    Log.e("InAppShoutOutDialog", "Image onFailure")
                    activity?.run {
                        binding.cocIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_shoutout))
                    }
                    binding.cocIcon.scaleType = ImageView.ScaleType.CENTER
                }
            }
        )
    }

    private fun setupClickListeners(survey: InAppSurvey) {
        // The completion is posted with no response text before the optional link opens and the
        // dialog closes. The cancel button posts nothing.
        binding.ctaText.setOnClickListener {
            viewModel.submitResponse(survey)
            val ctaAction = survey.ctaAction
            if (ctaAction != null && URLUtil.isValidUrl(ctaAction)) {
                openUrl(ctaAction)
            }
            dismiss()
        }
        binding.cancelButton.setOnClickListener {
            dismiss()
        }
    }

    private fun openUrl(url: String?) {
        val intent = Intent(context, VymoWebviewActivity::class.java)
        intent.putExtra("url", url)
        startActivity(intent)
    }

    override fun onResume() {
        val dialog = dialog
        val window = dialog?.window
        val size = Point()
        val display = window?.windowManager?.defaultDisplay
        display?.getSize(size)
        // The width is 85% of the display, so a screen 1080 px wide gives a dialog 918 px wide,
        // and the height wraps the content.
        val width = (size.x * 0.85).toInt()
        window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        super.onResume()
    }

    companion object {
        /**
         * The bundle must carry the survey JSON under "survey", or onViewCreated dismisses the
         * dialog.
         */
        fun newInstance(bundle: Bundle): InAppShoutOutDialog {
            val inAppShoutOutDialog = InAppShoutOutDialog()
            inAppShoutOutDialog.arguments = bundle
            return inAppShoutOutDialog
        }
    }
}
