/*
 * Geocode reply whose results each carry only a formatted address string.
 */
package `in`.lansavik.android.core.models.checkIn

data class GeocodeResponse(
    val results: List<GeocodeResult>
) {
    data class GeocodeResult(
        val formattedAddress: String
    )
}
