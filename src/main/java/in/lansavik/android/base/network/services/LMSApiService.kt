/*
 * Declares the Retrofit calls for courses, lessons and assessments, each returning an RxJava
 * Observable of a Response. They list courses, read one course's lessons, check eligibility, start
 * an assessment or a lesson, and submit an assessment.
 */
package `in`.lansavik.android.base.network.services

import `in`.lansavik.android.core.models.config.docs.ContentCategory
import `in`.lansavik.android.core.models.lms.AssessmentResponse
import `in`.lansavik.android.core.models.lms.LessonsResponse
import `in`.lansavik.android.core.models.lms.QuestionsResponse
import `in`.lansavik.android.core.models.lms.StartAssessmentRequest
import `in`.lansavik.android.core.models.lms.SubmitAssessmentRequest
import `in`.lansavik.android.core.models.network.BaseResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import io.reactivex.Observable

interface LMSApiService {

    /**
     * Paths that begin with a slash resolve from the host root, while the relative paths of
     * getLessons and assessmentEligibility are appended to the base URL's path. The two forms
     * reach the same place only when the base URL has no path.
     */
    @GET("/learn/v1/courses?")
    fun getCourses() : Observable<Response<List<ContentCategory>>>

    @GET("learn/v1/courses/{id}")
    fun getLessons(@Path("id") courseId: String) : Observable<Response<LessonsResponse>>

    @GET("learn/v1/{type}/{id}/eligibility?")
    fun assessmentEligibility(@Path("type") type : String, @Path("id") id : String, @Query("assessment_id") assessmentId: String) : Observable<Response<AssessmentResponse>>

    @POST("/learn/v1/assessments/{id}/start?")
    fun startAssessment(@Path("id") id: String, @Body request: StartAssessmentRequest) : Observable<Response<QuestionsResponse>?>

    @POST("/learn/v1/{course}/{lesson}/start?")
    fun startLesson(@Path("course") course: String?, @Path("lesson") lesson: String?) : Observable<Response<BaseResponse>>

    @POST("/learn/v1/assessments/{id}/submit?")
    fun submitAssessment(@Path("id") id: String, @Body request : SubmitAssessmentRequest) : Observable<Response<AssessmentResponse>>
}
