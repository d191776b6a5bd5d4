/*
 * Resolves addresses and coordinates through the Google Geocoding JSON endpoint. One path turns a
 * VymoLocation into a formatted address, and the other turns an address string into a
 * VymoLocation. Each path builds a query URL with the API key read from the manifest meta-data and
 * gives the call from RetrofitClient.getGoogleApi() to ApiRequest. It then adapts the
 * ResponseCallback outcome to one of the two nested callback interfaces. Errors and empty results
 * both end in the caller's onError.
 */
package `in`.lansavik.android.base.inputfields.checkinputfield

import android.app.Activity
import android.content.Context
import api.ApiRequest
import api.ResponseCallback
import com.getvymo.android.R
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.models.checkIn.GeocodeResponse
import `in`.lansavik.android.core.models.checkIn.GeocodingResponse
import `in`.lansavik.android.core.models.location.VymoLocation
import app.network.RetrofitClient
import java.net.URLEncoder

class GeoCodeController {

        interface IGeoCodeCallback {
                fun onError(errorMsg: String)
                fun onAddressResolved(address: String)
        }

        interface IReverseGeoCodeCallback {
                fun onError(errorMsg: String)
                fun onLocationResolved(location: VymoLocation)
        }

        /**
         * Builds the latlng query; latitude 12.5 and longitude 77.6 give
         * ?latlng=12.5,77.6&sensor=true&key= followed by the manifest key, with the coordinates in
         * their default string form.
         */
        private fun getReverseGeocodeUrl(activity: Activity, location: VymoLocation): String {
                val apiKey =
                        Util.getManifestMetaDataValue("com.google.android.geo.API_KEY", activity)
                return  "https://maps.googleapis.com/maps/api/geocode/json" +
                                "?latlng=${location.latitude},${location.longitude}&sensor=true&key=$apiKey"
        }


        /**
         * The result reaches the caller only through callback: either onAddressResolved with a
         * formatted address or onError with a message.
         */
        fun fetchAddressFromLocation(
                activity: Activity,
                location: VymoLocation,
                callback: IGeoCodeCallback
        ) {

                val url: String = getReverseGeocodeUrl(activity, location)

                val responseCallBack = object : ResponseCallback<GeocodeResponse> {
                        override fun onError(errorMessage: String) {
                                callback.onError(errorMessage)
                        }

                        override fun onSuccess(successResp: GeocodeResponse) {
                                // Only the first result is used. An empty result list is
                                // reported through onError.
                                if (successResp.results.isNotEmpty()) {
                                        val address = successResp.results[0].formattedAddress
                                        callback.onAddressResolved(address)
                                } else {
                                        // The captured activity supplies the localized message
                                        // when the response comes back.
                                        callback.onError(activity.getString(R.string.something_went_wrong_refresh))
                                }
                        }

                }

                // getAddress is given the full URL string built above, query included.
                ApiRequest(responseCallBack).execute(
                        RetrofitClient.getGoogleApi().getAddress(url))
        }

        /**
         * This overload is picked over the location one by the String? type of the second
         * argument; the address goes into the query URL-encoded.
         */
        private fun getReverseGeocodeUrl(activity: Activity, address: String?): String {


                val apiKey =
                        Util.getManifestMetaDataValue("com.google.android.geo.API_KEY", activity)

                // Spaces and reserved characters are form-encoded, so "MG Road, Pune" goes into
                // the query as MG+Road%2C+Pune.
                val encodedAddress = address?.let { URLEncoder.encode(it, "UTF-8") }
                return  "https://maps.googleapis.com/maps/api/geocode/json" + "?address=$encodedAddress&sensor=true&key=$apiKey"
        }

        /**
         * Works in the reverse direction of fetchAddressFromLocation and reports the outcome
         * through IReverseGeoCodeCallback instead of IGeoCodeCallback.
         */
        fun fetchLatLngFromAddress(
            activity: Activity,
            address: String,
            callback: IReverseGeoCodeCallback
        ) {

                val url: String = getReverseGeocodeUrl(activity, address)

                val responseCallBack = object : ResponseCallback<GeocodingResponse> {
                        // Gives the anonymous callback the activity as a Context for the string
                        // lookup in onSuccess.
                        fun getContext(): Context {
                                return activity
                        }

                        override fun onError(errorMessage: String) {
                                callback.onError(errorMessage)
                        }

                        override fun onSuccess(successResp: GeocodingResponse) {
                                // As in fetchAddressFromLocation, an empty result list here is
                                // reported through onError with a localized message.
                                if (successResp.results.isNotEmpty()) {
                                        val result = successResp.results[0]
                                        with(result) {
                                                // The first result's geometry latitude and
                                                // longitude, plus its formatted address, become the
                                                // new VymoLocation.
                                                val vymoLocation = VymoLocation(
                                                        geometry.location.lat,
                                                        geometry.location.lng,
                                                        formattedAddress
                                                )
                                                callback.onLocationResolved(vymoLocation)
                                        }
                                } else {
                                        // This calls this object's own onError, which passes the
                                        // message on to callback.onError, so both failure paths
                                        // reach the caller the same way.
                                        onError(getContext().getString(R.string.something_went_wrong_refresh))
                                }
                        }
                }

                // getLatLng is given the address-based URL built above.
                ApiRequest(responseCallBack).execute(
                        RetrofitClient.getGoogleApi().getLatLng(url))
        }
}
