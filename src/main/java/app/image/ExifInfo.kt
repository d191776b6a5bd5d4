/*
 * Holds an image's mirroring flag and rotation; DEFAULT means neither.
 */
package app.image

class ExifInfo(val flipped: Boolean, val rotation: Int) {
    companion object {
        @JvmField
        val DEFAULT = ExifInfo(false, 0)
    }
}
