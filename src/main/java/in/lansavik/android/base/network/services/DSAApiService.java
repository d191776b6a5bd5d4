/*
 * Single Retrofit GET that loads the home payload for one client id as an Observable of the raw
 * Response.
 */
package in.lansavik.android.base.network.services;

import in.lansavik.android.core.models.dsa.DsaHomeResponse;

import retrofit2.Response;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

import io.reactivex.Observable;

public interface DSAApiService {
    /**
     * clientId fills a path segment and is URL-encoded by Retrofit; a JSON content-type header is
     * sent even though this GET has no body.
     */
    @GET("onboarding-users/{clientId}/v1/home?")
    @Headers({"content-type: application/json"})
    Observable<Response<DsaHomeResponse>> getDsaHome(@Path("clientId") String clientId);
}
