/*
 * Geocoding reply pairing a list of Result entries with a status string.
 */
package `in`.lansavik.android.core.models.checkIn

data class GeocodingResponse(
    val results: List<Result>,
    val status: String
)
