package in.lansavik.android.base.network.services;

import in.lansavik.android.core.models.dsm.DSMRequestBody;
import in.lansavik.android.core.models.dsm.DSMResponse;

import qe.c_2;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

import ut.f_2;

public interface DSMApisService {

    @POST("/cs/summary/calendar-items?request_version=1&logged=true")
    f_2<c_2<DSMResponse>> addSummary(@Body DSMRequestBody dsmRequestBody);

    /**
     * Unlike updateAction, the action segment is fixed to EDIT here; both calls always send
     * request_version=1.
     */
    @POST("/cs/calendar-items/{code}/EDIT?request_version=1")
    f_2<c_2<DSMResponse>> updateSummary(@Path("code") String id, @Body DSMRequestBody dsmRequestBody);
}
