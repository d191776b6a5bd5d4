/*
 * Failed image-load outcome holding the error, an optional key and the data source. Equality
 * compares all three fields, and hashCode folds them with multiplier 31, treating a null key as 0.
 */
package imageload.result

import coil.decode.DataSource
import coil.decode.e_2

class ErrorResult(
  val error: e_2,
  val key: String?,
  val dataSource: DataSource
) : ImageResult() {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    return other is ErrorResult &&
      error == other.error &&
      key == other.key &&
      dataSource == other.dataSource
  }

  override fun hashCode(): Int {
    var result = error.hashCode()
    result = 31 * result + (key?.hashCode() ?: 0)
    result = 31 * result + dataSource.hashCode()
    return result
  }
}
