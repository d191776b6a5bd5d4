package `in`.lansavik.android.base.network

import `in`.lansavik.android.core.models.checkIn.GeocodeResponse
import `in`.lansavik.android.core.models.checkIn.GeocodingResponse
import qe.c_2
import retrofit2.http.GET
import retrofit2.http.Url
import ut.f_2

interface GoogleApiService {
    /**
     * Each call supplies its own URL; an absolute URL replaces the base URL entirely.
     */
    @GET
    fun getAddress(@Url url: String?): f_2<c_2<GeocodeResponse>?>?

    @GET
    open fun getLatLng(@Url url: String?): f_2<c_2<GeocodingResponse>?>?
}
