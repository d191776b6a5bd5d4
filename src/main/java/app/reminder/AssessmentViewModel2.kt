/*
 * Runs a one-question-at-a-time quiz for data-bound views. load reads the questions from DataCache
 * by id. For each question shown, the caller sets currentIndex, then selectAnswer updates the
 * title and button labels, keeps the question's input group, enables submit once an answer is
 * chosen and logs a render event. saveAnswer records the current selection under the question's
 * code in questionAnswers, and submitAssessment hands such a map to the repository. Methods that
 * index questions expect load to have filled the list first.
 */
package app.reminder

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableFloat
import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.lms.LmsContentRepository
import cache.DataCache
import com.getvymo.android.R
import com.google.gson.reflect.TypeToken
import com.segment.analytics.Properties
import events.EventBus
import `in`.lansavik.android.base.inputfields.InputFieldsGroup
import `in`.lansavik.android.base.navigation.api.InstrumentationManager
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.inputfields.InputFieldValue
import `in`.lansavik.android.core.models.lms.AssessmentMetadata
import `in`.lansavik.android.core.models.lms.AssessmentResponse
import `in`.lansavik.android.core.models.lms.Question
import `in`.lansavik.android.core.models.lms.QuestionsResponse
import `in`.lansavik.android.core.network.cache.api.DataCacheException
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

class AssessmentViewModel2(private val lmsRepository: LmsContentRepository) : ViewModel() {
    private var callback: EventBus? = null
    var assessmentMetadata: AssessmentMetadata? = null
        private set
    /**
     * Answers keyed by question code; saving the same question again overwrites its entry, and a
     * question saved with nothing selected maps to null.
     */
    val questionAnswers: HashMap<String, List<CodeName>?> = HashMap()
    val selectedInputGroup = ObservableField<InputFieldsGroup>()
    val questionTitle = ObservableField<String>()
    val questionNumber = ObservableInt()
    val questionCount = ObservableInt()
    val submitText = ObservableField<String>()
    val cancelText = ObservableField<String>()
    val submitEnabled = ObservableBoolean()
    val previousEnabled = ObservableBoolean()
    val submitAlpha = ObservableFloat()
    val previousAlpha = ObservableFloat()
    /**
     * Set by the caller, not by selectAnswer; both -1 and 0 leave Previous disabled.
     */
    private var currentIndex = -1

    // ========== Data Handling ==========
    var questions: List<Question> = ArrayList()
        private set
    private fun logQuestionRendered(index: Int) {
        Properties().also { props ->
            props.put(InstrumentationManager.CustomEventProperties.screen.toString(), "quiz_list")
            props.put(InstrumentationManager.LearnProperties.audit_id.toString(), assessmentMetadata?.auditId)
            // Throws if index is outside questions, e.g. before load has filled the list.
            props.put(InstrumentationManager.LearnProperties.question_code.toString(), questions[index].code)
            props.put(InstrumentationManager.LearnProperties.index.toString(), index)
            InstrumentationManager.trackEvent("Question Rendered", props)
        }
    }

    /**
     * Labels follow the index argument, but the Previous state follows currentIndex, so
     * setCurrentIndex has to come first. On the last index the submit button reads submit,
     * elsewhere next.
     */
    private fun updateNavigation(index: Int) {
        if (index == questions.size - 1) {
            setSubmitText(StringUtils.getString(R.string.submit))
            setCancelText(StringUtils.getString(R.string.previous))
        } else {
            setSubmitText(StringUtils.getString(R.string.next))
            setCancelText(StringUtils.getString(R.string.previous))
        }

        if (currentIndex <= 0) {
            setPreviousEnabled(false)
            // Disabled buttons are drawn at 0.3 alpha and enabled ones at 1.0, here and in
            // updateSubmitState.
            setPreviousAlpha(0.3f)
        } else {
            setPreviousEnabled(true)
            setPreviousAlpha(1.0f)
        }
        // For index 2 of 5 questions: the question string, then 3/5, upper-cased in the default
        // locale; questionNumber becomes 3 and questionCount 5.
        val questionTitleText = StringUtils.getString(R.string.question) + " " + (index + 1) + "/" + questions.size
        questionTitle.set(questionTitleText.uppercase(Locale.getDefault()))
        questionCount.set(questions.size)
        questionNumber.set(index + 1)
    }


    fun setPreviousEnabled(value: Boolean) {
        previousEnabled.set(value)
    }

    fun setCancelText(cancelText: String) {
        this.cancelText.set(cancelText)
    }

    fun getCurrentIndex(): Int {
        return currentIndex
    }

    fun setCurrentIndex(value: Int) {
        currentIndex = value
    }

    fun setSubmitText(submitText: String) {
        this.submitText.set(submitText)
    }

    fun setPreviousAlpha(value: Float) {
        previousAlpha.set(value)
    }

    /**
     * Decodes twice: the group's values JSON becomes a list of InputFieldValue, and the first
     * entry's value is itself a JSON list of CodeName. An empty outer list gives null.
     */
    fun getSelectedAnswers(): List<CodeName>? {
        val selectedValues = Gson.getInstance().fromJson(
            selectedInputGroup.get()?.getValuesJson(),
            object : TypeToken<List<InputFieldValue?>?>() {
            }.type
        ) as List<InputFieldValue?>
        if (!Util.isListEmpty(selectedValues)) {
            return Gson.getInstance().fromJson(
                selectedValues[0]?.value,
                object : TypeToken<List<CodeName?>?>() {
                }.type
            ) as List<CodeName>?
        }
        return null
    }

    fun load(metadata: AssessmentMetadata?, id: String?, callback: EventBus?) {
        this.assessmentMetadata = metadata
        this.callback = callback
        try {
            // A non-QuestionsResponse object or null questions leave the current list untouched; a
            // DataCacheException is only logged.
            val cachedData: Any = DataCache.getInstance().getGenericObject(id)
            if (cachedData is QuestionsResponse) {
                val loadedQuestions = cachedData.questions
                if (loadedQuestions != null) {
                    this.questions = loadedQuestions
                }
            }
        } catch (e: DataCacheException) {
            CommonUtils.printStackTraceInfo(e, TAG)
        }
    }

    /**
     * Order matters: labels first, then the new group so that updateSubmitState reads its answers,
     * then the render event for question pos.
     */
    fun selectAnswer(pos: Int, mInputFieldGroup: InputFieldsGroup) {
        updateNavigation(pos)
        selectedInputGroup.set(mInputFieldGroup)
        updateSubmitState()
        logQuestionRendered(pos)
    }

    fun setSubmitEnabled(value: Boolean) {
        submitEnabled.set(value)
    }

    fun updateSubmitState() {
        // Submit is enabled exactly when getSelectedAnswers returns non-null.
        if (getSelectedAnswers() == null) {
            setSubmitEnabled(false)
            setSubmitAlpha(0.3f)
        } else {
            setSubmitEnabled(true)
            setSubmitAlpha(1.0f)
        }
    }

    fun saveAnswer(index: Int) {
        // Reads from the group currently shown, so it must run before selectAnswer moves on to
        // another question.
        questionAnswers[questions[index].code] = getSelectedAnswers()
    }

    fun setSubmitAlpha(value: Float) {
        submitAlpha.set(value)
    }

    // ========== Submission Logic ==========
    fun submitAssessment(
        assessmentMetadata: AssessmentMetadata,
        questionAnswersMap: HashMap<String, List<CodeName>?>
    ): MutableLiveData<AssessmentResponse> {
        // Passes the metadata and map straight through; the repository's LiveData is returned cast
        // to MutableLiveData.
        return lmsRepository.submitAssessment(assessmentMetadata, questionAnswersMap as HashMap<String, MutableList<CodeName>>) as MutableLiveData<AssessmentResponse>
    }


    fun logAssessmentSubmitted() {
        Properties().apply {
            put(InstrumentationManager.CustomEventProperties.screen.toString(), "quiz_list")
            // Read through safe calls, so audit id and type are null when no metadata has been
            // loaded.
            put(InstrumentationManager.LearnProperties.audit_id.toString(), assessmentMetadata?.auditId)
            put(InstrumentationManager.LearnProperties.type.toString(), assessmentMetadata?.type)
            InstrumentationManager.trackEvent("Assessment Submitted", this)
        }
    }

    // ========== Constants & Companion ==========
    companion object {
        /**
         * Tag for the stack trace logged when the cache read fails.
         */
        private val TAG = AssessmentViewModel2::class.java.name
    }
}
