/*
 * Retrofit endpoints for approvals: a count fetched by meeting date range and assigned user, a
 * list fetched with a POSTed filter body, and an action posted against a calendar item. Each
 * returns Observable<Response<...>>, so callers can read the HTTP status, and non-2xx replies
 * arrive as values rather than as errors.
 */
package in.lansavik.android.base.network.services;

import in.lansavik.android.core.models.approvals.ActivityApprovalResponse;
import in.lansavik.android.core.models.approvals.ApprovalCountResponse;
import in.lansavik.android.core.models.approvals.ApprovalListRequestBody;
import in.lansavik.android.core.models.approvals.ApprovalRequestBody;
import in.lansavik.android.core.models.dsm.DSMResponse;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface ActivityApprovalApiService {
    @GET("cs/approvals/count?")
    Observable<Response<ApprovalCountResponse>> getApprovalsCount(@Query("meeting_start_date") String startDate, @Query("meeting_end_date") String endDate, @Query("assigned_user") String manager_id);

    /**
     * The leading slash makes this path resolve from the host root, ignoring any path in the base
     * URL, unlike the two relative paths here. Both code and action are substituted into the path,
     * so the action string picks the final path segment.
     */
    @POST("/cs/calendar-items/{code}/{action}?")
    Observable<Response<DSMResponse>> updateAction(@Path("code") String activityId, @Path("action") String type, @Body ApprovalRequestBody approvalRequestBody);

    /**
     * The list is fetched with a POST, so the filter criteria travel in the request body.
     */
    @POST("cs/approvals?")
    Observable<Response<ActivityApprovalResponse>> getApprovalRequestLists(@Body ApprovalListRequestBody approvalListRequestBody);
}
