/*
 * Declares a named, suspendable bitmap transformation that also receives the Coil image request.
 */
package app.imagetransform

import android.graphics.Bitmap
import coil.request.ImageRequest

interface ImageTransformer {
    val name: String
    suspend fun transform(bitmap: Bitmap, request: ImageRequest): Bitmap
}
