/*
 * When the photo picker is dismissed, ImageUtil's download directory is cleared and nothing else
 * happens.
 */
package app.bridge

import contracts.PhotoPickerCallback
import `in`.lansavik.android.base.photo.ImageUtil

class PhotoPickerBridge : PhotoPickerCallback {
    override fun dismissPhotoPicker() {
        ImageUtil.clearDownloadDir()
    }
}
