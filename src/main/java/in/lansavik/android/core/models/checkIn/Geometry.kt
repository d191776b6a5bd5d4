/*
 * Result geometry: a Location with latitude and longitude, plus a location type string.
 */
package `in`.lansavik.android.core.models.checkIn

data class Geometry(
    val location: Location,
    val locationType: String
)
