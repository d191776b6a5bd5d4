/*
 * Holds geocoding results, each carrying only a formatted address string.
 */
package `in`.lansavik.android.base.model.checkIn

data class GeocodeResponse(
  val results: List<GeocodeResult>
) {
  data class GeocodeResult(
    @Suppress("PropertyName") val formattedAddress: String)
}
