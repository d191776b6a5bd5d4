/*
 * Shows the first pending in-app survey for a fragment once the shoutout feature is on and the
 * fragment is attached to an activity. A view model scoped to the fragment is observed on the view
 * lifecycle. `listenForResponses` is called only after the observer is registered. The chosen
 * survey is serialised to JSON under the "survey" key. A "shoutout" call to action shows it as a
 * dialog fragment, and any other type opens the survey activity.
 */
package `in`.lansavik.android.base.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import `in`.lansavik.android.base.inAppSurvey.InAppShoutoutRepositoryImpl
import `in`.lansavik.android.base.inAppSurvey.InAppSurveyActivity
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.models.Gson
import app.survey.InAppShoutOutDialog
import app.survey.InAppSurveyViewModel
import app.survey.InAppSurveyViewModelFactory

object InAppSurveyUtil {

    private fun addSurveyFragment(inAppSurveyResponse: Bundle, parentFragment: Fragment) {
        val fragment = InAppShoutOutDialog.newInstance(inAppSurveyResponse)
        // The dialog is added through the parent fragment manager with no container, keyed by its
        // class's simple name.
        val transaction: FragmentTransaction = parentFragment.parentFragmentManager.beginTransaction()
        transaction.add(fragment, InAppShoutOutDialog::class.java.simpleName)
        transaction.commit()
    }

    private fun startSurveyActivity(inAppSurveyResponse: Bundle, activity: Activity) {
        val intent = Intent(activity, InAppSurveyActivity::class.java)
        intent.putExtras(inAppSurveyResponse)
        // The new-task flag is added even though an activity context is used.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }

    fun triggerInAppSurvey(fragment: Fragment, viewLifecycleOwner: LifecycleOwner) {
        val activity = fragment.activity
        // Nothing is observed when the feature is off or the fragment is detached, so no survey
        // can appear for that call.
        if (Util.isInAppSurveyShoutoutEnabled() && activity != null) {
            val shoutOutViewModel =
                ViewModelProvider(
                    fragment,
                    InAppSurveyViewModelFactory(InAppShoutoutRepositoryImpl(activity)),
                ).get(InAppSurveyViewModel::class.java)
            shoutOutViewModel.response.observe(
                viewLifecycleOwner,
            ) {
                // Null responses and empty result lists are ignored; only the first survey is
                // shown even if several arrive.
                it?.let { response ->
                    val surveys = response.result
                    if (!Util.isListEmpty(surveys)) {
                        val inAppSurveyViewState = surveys.first()
                        val bundle = Bundle()
                        bundle.putString("survey", Gson.getInstance().toJson(inAppSurveyViewState))
                        if (inAppSurveyViewState.ctaType == "shoutout") {
                            addSurveyFragment(bundle, fragment)
                        } else {
                            startSurveyActivity(bundle, activity)
                        }
                    }
                }
            }
            shoutOutViewModel.listenForResponses()
        }
    }
}
