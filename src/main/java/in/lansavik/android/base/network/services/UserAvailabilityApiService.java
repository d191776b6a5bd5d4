package in.lansavik.android.base.network.services;

import in.lansavik.android.core.models.calendar.UserAvailabilityRequest;
import in.lansavik.android.core.models.calendar.UserAvailabilityResponse;

import qe.c_2;

import retrofit2.http.Body;
import retrofit2.http.POST;

import ut.f_2;

public interface UserAvailabilityApiService {
    /**
     * Relative path, resolved under the base URL's path; the request goes only in the body.
     */
    @POST("cs/availability?")
    f_2<c_2<UserAvailabilityResponse>> getUserAvailability(@Body UserAvailabilityRequest requestBody);
}
