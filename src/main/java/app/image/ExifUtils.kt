/*
 * Decides whether to honor EXIF orientation for a policy and MIME type, and classifies an
 * ExifInfo's rotation.
 */
@file:JvmName("ExifUtils")

package app.image

import coil.decode.ExifOrientationPolicy

private val SUPPORTED_MIME_TYPES = setOf(
    "image/jpeg",
    "image/webp",
    "image/heic",
    "image/heif",
)

val ExifInfo.isRotated: Boolean get() = rotation > 0

/**
 * Only quarter turns of 90 or 270 degrees exchange width and height.
 */
val ExifInfo.swapsDimensions: Boolean get() = rotation == 90 || rotation == 270

fun shouldApplyOrientation(policy: ExifOrientationPolicy, mimeType: String?) = when (policy) {
    ExifOrientationPolicy.RESPECT_PERFORMANCE -> mimeType in SUPPORTED_MIME_TYPES
    ExifOrientationPolicy.IGNORE -> false
    ExifOrientationPolicy.RESPECT_ALL -> true
}
