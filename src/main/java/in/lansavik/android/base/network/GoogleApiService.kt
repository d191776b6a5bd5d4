/*
 * Declares two Retrofit GET calls whose full URL is supplied per call through @Url. Each returns a
 * nullable RxJava Observable of a nullable Response that holds a geocode or geocoding result.
 */
package `in`.lansavik.android.base.network

import `in`.lansavik.android.core.models.checkIn.GeocodeResponse
import `in`.lansavik.android.core.models.checkIn.GeocodingResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url
import io.reactivex.Observable

interface GoogleApiService {
    @GET
    fun getAddress(@Url url: String?): Observable<Response<GeocodeResponse>?>?

    @GET
    open fun getLatLng(@Url url: String?): Observable<Response<GeocodingResponse>?>?
}
