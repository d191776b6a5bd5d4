/*
 * Successful image-load outcome holding the drawable, whether it was sampled, and its data source.
 * equals requires all three fields to match, and hashCode combines their hashes with multiplier
 * 31.
 */
package imageload.result

import android.graphics.drawable.Drawable
import coil.decode.DataSource

class SuccessResult(
  val drawable: Drawable,
  val isSampled: Boolean,
  val dataSource: DataSource
) : ImageResult() {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    return other is SuccessResult &&
      drawable == other.drawable &&
      isSampled == other.isSampled &&
      dataSource == other.dataSource
  }

  override fun hashCode(): Int {
    var result = drawable.hashCode()
    result = 31 * result + isSampled.hashCode()
    result = 31 * result + dataSource.hashCode()
    return result
  }
}
