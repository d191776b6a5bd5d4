/*
 * One geocoding match holding its formatted address, its Geometry and a place identifier.
 */
package `in`.lansavik.android.core.models.checkIn

data class Result(
    val formattedAddress: String,
    val geometry: Geometry,
    val placeId: String
)
