/*
 * Retrofit endpoints for goals: paged goal cards and per-assignee achievements for users named in
 * a POSTed body, achievements without an assignee id, partner goal-setting read and submit, and a
 * report list. The goal calls fix gv=3 in the path and take filters as one pre-built string. Every
 * path here is rooted, so it ignores the base URL's path.
 */
package in.lansavik.android.base.network.services;

import in.lansavik.android.core.models.bi.Reports;
import in.lansavik.android.core.models.goals.GSPartnerRequest;
import in.lansavik.android.core.models.goals.GoalCardContext;
import in.lansavik.android.core.models.goals.GoalRequestBody;
import in.lansavik.android.core.models.goals.GoalUserIdRequest;
import in.lansavik.android.core.models.goals.GoalsCardResponse;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface GoalsApiService {

    /**
     * gv=3 is fixed in the path and is sent on every call alongside the named parameters. skip and
     * limit are boxed, so passing null drops them from the URL.
     */
    @POST("/goals/v1/users/goals?gv=3&")
    Observable<Response<GoalsCardResponse>> getGoals(@Body GoalUserIdRequest userIdRequestBody, @Query("filters") String queryParams, @Query("skip") Integer skip, @Query("limit") Integer limit);

    /**
     * The assignee id goes into the path. The two Boolean group-by flags are boxed, so null omits
     * them from the request.
     */
    @POST("/goals/v1/users/goals/{goal_assignee_id}/achievements?gv=3&")
    Observable<Response<GoalCardContext>> getGoalAchievements(@Path("goal_assignee_id") String goal_assignee_id, @Body GoalUserIdRequest body, @Query("filters") String filters, @Query("with_user_groupby") Boolean with_user_groupby, @Query("with_date_groupby") Boolean with_date_groupby, @Query("source") String source);

    /**
     * Returns the same achievements type as getGoalAchievements, but the user selection travels in
     * a GoalRequestBody instead of a path id.
     */
    @POST("/goals/v1/users/achievement_without_id?gv=3&")
    Observable<Response<GoalCardContext>> getUsers(@Body GoalRequestBody goalRequestBody, @Query("filters") String filters);

    /**
     * GSPartnerRequest is both the response type here and the POST body type of
     * postPartnerGSActivity.
     */
    @GET("/partner-goals/v1/goal-setting/business/{voCode}?")
    Observable<Response<GSPartnerRequest>> getGSPotential(@Path("voCode") String voCode, @Query("metrics") String metrics, @Query("start_date") String start_date, @Query("end_date") String end_date, @Query("frequency") String frequency);

    @POST("/partner-goals/v1/goal-setting/submit")
    Observable<Response<GSPartnerRequest>> postPartnerGSActivity(@Body GSPartnerRequest goalRequestBody);

    /**
     * shortcut is a boxed flag, so null omits the parameter.
     */
    @GET("/v2/bi/app/reports")
    Observable<Response<Reports>> getReports(@Query("shortcut") Boolean shortcut);
}
