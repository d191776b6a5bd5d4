/*
 * One Retrofit GET, with no parameters, that fetches disposition counts for a card.
 */
package in.lansavik.android.base.network.services;

import in.lansavik.android.core.models.disposition.DispositionCountResponse;

import retrofit2.Response;

import retrofit2.http.GET;
import retrofit2.http.Headers;

import io.reactivex.Observable;

public interface DispositionApiService {

    /**
     * The relative path resolves under the base URL's path, and the Response wrapper keeps the
     * HTTP status visible.
     */
    @GET("hello/card/disposition")
    @Headers({"content-type: application/json"})
    Observable<Response<DispositionCountResponse>> getDispositionCall();
}
