package app.util

import android.graphics.Bitmap
import android.os.Build

object BitmapConfigUtils {

    /**
     * A config a new mutable bitmap can be created with: the bitmap's own, or ARGB_8888 when it
     * has none or is a hardware bitmap.
     */
    fun getConfig(bitmap: Bitmap): Bitmap.Config {
        val config = bitmap.config
        if (config == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && config == Bitmap.Config.HARDWARE)) {
            return Bitmap.Config.ARGB_8888
        }
        return config
    }
}
