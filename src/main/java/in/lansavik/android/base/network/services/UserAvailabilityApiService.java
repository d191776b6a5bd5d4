/*
 * One Retrofit POST that sends an availability request body and returns the calendar availability
 * reply wrapped in Response.
 */
package in.lansavik.android.base.network.services;

import in.lansavik.android.core.models.calendar.UserAvailabilityRequest;
import in.lansavik.android.core.models.calendar.UserAvailabilityResponse;

import retrofit2.Response;

import retrofit2.http.Body;
import retrofit2.http.POST;

import io.reactivex.Observable;

public interface UserAvailabilityApiService {
    /**
     * The POST carries the criteria in the body, and the relative path resolves under the base
     * URL's path.
     */
    @POST("cs/availability?")
    Observable<Response<UserAvailabilityResponse>> getUserAvailability(@Body UserAvailabilityRequest requestBody);
}
