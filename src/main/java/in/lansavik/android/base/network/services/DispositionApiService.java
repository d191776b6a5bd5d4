package in.lansavik.android.base.network.services;

import in.lansavik.android.core.models.disposition.DispositionCountResponse;

import qe.c_2;

import retrofit2.http.GET;
import retrofit2.http.Headers;

import ut.f_2;

public interface DispositionApiService {

    /**
     * Relative path, so it resolves under the base URL's own path.
     */
    @GET("hello/card/disposition")
    @Headers({"content-type: application/json"})
    f_2<c_2<DispositionCountResponse>> getDispositionCall();
}
