/*
 * Retrofit POSTs that create and edit a calendar-item summary with the same DSMRequestBody; both
 * answer with a DSMResponse wrapped in Response.
 */
package in.lansavik.android.base.network.services;

import in.lansavik.android.core.models.dsm.DSMRequestBody;
import in.lansavik.android.core.models.dsm.DSMResponse;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

import io.reactivex.Observable;

public interface DSMApisService {

    /**
     * The fixed query parameters are written into the path, so every add carries request_version=1
     * and logged=true.
     */
    @POST("/cs/summary/calendar-items?request_version=1&logged=true")
    Observable<Response<DSMResponse>> addSummary(@Body DSMRequestBody dsmRequestBody);

    /**
     * The item code goes into the path and the EDIT segment is fixed; unlike addSummary, logged is
     * not sent.
     */
    @POST("/cs/calendar-items/{code}/EDIT?request_version=1")
    Observable<Response<DSMResponse>> updateSummary(@Path("code") String id, @Body DSMRequestBody dsmRequestBody);
}
