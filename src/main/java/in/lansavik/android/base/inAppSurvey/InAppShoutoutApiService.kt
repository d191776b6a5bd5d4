/*
 * Retrofit endpoints for the in-app survey: a GET that fetches the survey and a POST that sends
 * the user's answers, each returned as an RxJava Observable of Resource.
 */
package `in`.lansavik.android.base.inAppSurvey

import `in`.lansavik.android.core.models.inAppSurveyShoutout.InAppSurveyCompleted
import `in`.lansavik.android.core.models.inAppSurveyShoutout.InAppSurveyResponse
import resource.Resource
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import io.reactivex.Observable

interface InAppShoutoutApiService {

    @GET("/api/walk-me-info")
    fun getInAppSurvey(): Observable<Resource<InAppSurveyResponse>>

    @POST("/api/walk-me-info-cta-completed")
    fun postInAppSurveyUserResponses(@Body dataSet: InAppSurveyCompleted): Observable<Resource<Any>>
}
