/*
 * Coordinate pair held as two Double values, latitude and longitude.
 */
package `in`.lansavik.android.core.models.checkIn

data class Location(
    val lat: Double,
    val lng: Double
)
