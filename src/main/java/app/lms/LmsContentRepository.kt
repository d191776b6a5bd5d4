/*
 * Wraps the assessment API calls for learning content: categories, lessons, eligibility checks,
 * starting assessments and submitting answers. Each method makes a new LiveData, starts one
 * AssessmentApi request whose callback fills it, and returns the LiveData at once, so observers
 * get the value only when the callback runs. Failures are handled differently per call: categories
 * and lessons post null, eligibility and start post nothing, and submit posts a response carrying
 * the error message.
 */
package app.lms

import android.content.Context
import androidx.lifecycle.MutableLiveData
import api.ResponseCallback
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.config.docs.ContentCategory
import `in`.lansavik.android.core.models.lms.Answer
import `in`.lansavik.android.core.models.lms.AssessmentMetadata
import `in`.lansavik.android.core.models.lms.AssessmentResponse
import `in`.lansavik.android.core.models.lms.LessonsResponse
import `in`.lansavik.android.core.models.lms.QuestionsResponse
import `in`.lansavik.android.core.models.lms.StartAssessmentRequest
import `in`.lansavik.android.core.models.lms.SubmitAssessmentRequest
import lms.assessment.AssessmentApi

class LmsContentRepository(private val context: Context) {
    /**
     * The returned LiveData is empty until the request finishes; an error posts null, so observers
     * cannot tell a failure from a successful empty response.
     */
    fun loadCategories(): MutableLiveData<List<ContentCategory>?> {
        val categoryLiveData = MutableLiveData<List<ContentCategory>?>()
        AssessmentApi(
                object : ResponseCallback<List<ContentCategory>?>{
                    override fun onSuccess(response: List<ContentCategory>?) {
                        // Assigning value uses setValue, so these callbacks must run on the main
                        // thread.
                        categoryLiveData.value = response
                    }

                    override fun onError(message: String) {
                        categoryLiveData.value = null
                    }
                },
                context
        ).fetchCourses()
        return categoryLiveData
    }

    /**
     * If category or lesson is null, null codes are passed to the eligibility check.
     */
    fun loadAssessment(category: ContentCategory?, lesson: LessonsResponse?): MutableLiveData<AssessmentResponse?> {
        val assessmentLiveData = MutableLiveData<AssessmentResponse?>()
        AssessmentApi(
                object : ResponseCallback<AssessmentResponse?>{
                    override fun onSuccess(response: AssessmentResponse?) {
                        assessmentLiveData.value = response
                    }

                    // On error the LiveData is never set, so observers are not notified at all.
                    override fun onError(message: String) {
                    }
                },
                context
        ).checkEligibility("course", category?.code, lesson?.assessment?.code)

        return assessmentLiveData
    }

    fun loadLessons(category: ContentCategory): MutableLiveData<LessonsResponse?> {
        val lessonLiveData = MutableLiveData<LessonsResponse?>()
        AssessmentApi(
                object : ResponseCallback<LessonsResponse?>{
                    override fun onSuccess(response: LessonsResponse?) {
                        lessonLiveData.value = response
                    }

                    override fun onError(message: String) {
                        lessonLiveData.value = null
                    }
                },
                context
        ).fetchLessons(category.code)
        return lessonLiveData
    }

    /**
     * The request is built from the metadata's type and typeId, while the metadata's own id goes
     * into the call's first argument.
     */
    fun startAssessment(assessmentMetadata: AssessmentMetadata): MutableLiveData<QuestionsResponse?> {
        val questionResponseLiveData = MutableLiveData<QuestionsResponse?>()
       val request=   StartAssessmentRequest(type = assessmentMetadata.type, id = assessmentMetadata.typeId)
         lms.assessment.AssessmentApi(
                 object : ResponseCallback<QuestionsResponse?> {
                     override fun onSuccess(response: QuestionsResponse?) {
                         questionResponseLiveData.value = response
                     }

                     // As with loadAssessment, a failed start leaves the LiveData without a value.
                     override fun onError(message: String) {
                     }
                 }, context
         ).startAssessment2(assessmentMetadata.id, request)
        return questionResponseLiveData
    }

    /**
     * Turns each entry of the question-to-answers map into one Answer and posts the server's
     * result, or an error-carrying response on failure.
     */
    fun submitAssessment(assessmentMetadata: AssessmentMetadata, questionAnswersMap: HashMap<String, MutableList<CodeName>>): MutableLiveData<AssessmentResponse?> {
        val assessmentResponseLiveData = MutableLiveData<AssessmentResponse?>()
        val request=   SubmitAssessmentRequest(auditId = assessmentMetadata.auditId, type = assessmentMetadata.type, id = assessmentMetadata.typeId)
        val answers = mutableListOf<Answer>()
        // Each entry becomes one Answer, e.g. "q1" mapped to [a, b] gives Answer(questionCode =
        // "q1", answerCode = [a, b]); HashMap order is not insertion order, so answers are not
        // sent in question order.
        questionAnswersMap.forEach {
            answers.add(Answer(questionCode = it.key, answerCode = it.value))
        }
        request.answer = answers
        lms.assessment.AssessmentApi(
                object : ResponseCallback<AssessmentResponse?> {
                    override fun onSuccess(response: AssessmentResponse?) {
                        assessmentResponseLiveData.value = response
                    }

                    override fun onError(message: String) {
                            // A fresh AssessmentResponse holds only the error message, so
                            // observers tell failure apart from success by checking its error
                            // field.
                            val assessmentResponse: AssessmentResponse? = AssessmentResponse()
                            assessmentResponse?.error=message
                            assessmentResponseLiveData.value = assessmentResponse
                    }
                }, context
        ).submitAssessment2(assessmentMetadata.auditId, request)
        return assessmentResponseLiveData
    }

}
