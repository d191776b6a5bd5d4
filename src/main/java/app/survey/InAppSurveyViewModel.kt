/*
 * Holds the latest survey response from the repository as LiveData and forwards survey completions
 * to the repository.
 */
package app.survey

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.core.models.inAppSurveyShoutout.InAppSurvey
import `in`.lansavik.android.core.models.inAppSurveyShoutout.InAppSurveyCompleted
import `in`.lansavik.android.core.models.inAppSurveyShoutout.InAppSurveyResponse

class InAppSurveyViewModel(private val repository: SurveyRepository) : ViewModel() {

    private val _response = MutableLiveData<InAppSurveyResponse?>(null)
    val response: LiveData<InAppSurveyResponse?> get() = _response

    /**
     * No listener exists until this is called. After that, each callback value that is an
     * InAppSurveyResponse is published, and any other value clears response to null.
     */
    fun listenForResponses() {
        repository.registerListener {
            if (it is InAppSurveyResponse) {
                CommonUtils.updateValue(_response, it)
            } else {
                CommonUtils.updateValue(_response, null)
            }
        }
    }

    /**
     * response defaults to null, and the shout-out dialog sends it that way.
     */
    fun submitResponse(survey: InAppSurvey, response: String? = null) {
        val inAppSurveyCompleted = InAppSurveyCompleted(
            survey.ctaType,
            survey.ctaCode,
            response
        )
        repository.postInAppSurveyUserResponses(inAppSurveyCompleted)
    }
}
