/*
 * Reads EXIF mirroring and rotation from an image and redraws a bitmap upright. readExifData
 * returns ExifInfo.DEFAULT when shouldApplyOrientation rejects the policy and MIME type. Its
 * result feeds applyExifOrientation, which draws the bitmap through a matrix into a new bitmap.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import androidx.exifinterface.media.ExifInterface
import app.util.BitmapConfigUtils
import coil.decode.ExifOrientationPolicy
import okio.BufferedSource

object ExifTransformer {
    private val PAINT = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    fun readExifData(mimeType: String?, source: BufferedSource, policy: ExifOrientationPolicy): ExifInfo {
        val shouldReadExif = shouldApplyOrientation(policy, mimeType)
        if (!shouldReadExif) {
            return ExifInfo.DEFAULT
        }
        // peek() reads ahead without consuming the source, so the image can still be decoded from
        // its start afterward.
        val exifInterface = ExifInterface(EndTrackingInputStream(source.peek().inputStream()))
        val isFlipped = exifInterface.isFlipped
        val rotationDegrees = exifInterface.rotationDegrees
        return ExifInfo(isFlipped, rotationDegrees)
    }

    fun applyExifOrientation(bitmap: Bitmap, exifInfo: ExifInfo): Bitmap {
        if (!exifInfo.flipped && !exifInfo.isRotated) {
            return bitmap
        }
        val matrix = Matrix()
        val centerX = bitmap.width / 2f
        val centerY = bitmap.height / 2f
        if (exifInfo.flipped) {
            matrix.postScale(-1f, 1f, centerX, centerY)
        }
        if (exifInfo.isRotated) {
            matrix.postRotate(exifInfo.rotation.toFloat(), centerX, centerY)
        }



        // Mapping the bounds finds where the transformed image lands. Example: a 100x50 bitmap
        // rotated 90 degrees about (50,25) maps to left 25, top -25, so it is translated by (-25,
        // 25) to the origin.
        val rect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        matrix.mapRect(rect)
        if (rect.left != 0f || rect.top != 0f) {
            matrix.postTranslate(-rect.left, -rect.top)
        }


        // At 90 or 270 degrees, the output takes the source's height as width; the 100x50 example
        // becomes 50x100.
        val outBitmap = if (exifInfo.swapsDimensions) {
            val outWidth = bitmap.height
            val outHeight = bitmap.width
            Bitmap.createBitmap(outWidth, outHeight, BitmapConfigUtils.getConfig(bitmap))
        } else {
            val outWidth = bitmap.width
            val outHeight = bitmap.height
            Bitmap.createBitmap(outWidth, outHeight, BitmapConfigUtils.getConfig(bitmap))
        }
        val canvas = Canvas(outBitmap)
        canvas.drawBitmap(bitmap, matrix, PAINT)
        // The input is recycled, so callers must not touch it after this returns.
        bitmap.recycle()
        return outBitmap
    }
}
