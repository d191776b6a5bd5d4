/*
 * One Retrofit GET that lists the user's token integrations of a given type and emits the parsed
 * body directly.
 */
package in.lansavik.android.base.network.services;

import in.lansavik.android.core.models.integrations.Integration;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface IntegrationService {

    /**
     * Without a Response wrapper, a non-2xx reply reaches subscribers as an error. version is a
     * primitive, so v is always sent.
     */
    @GET("/token/user/all")
    @Headers("X-Vymo-Device-Type: android")
    Observable<Integration> getIntegrations(@Query("type") String type, @Query("v") int version);
}
