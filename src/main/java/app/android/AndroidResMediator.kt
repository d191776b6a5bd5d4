package app.android

import android.content.res.AssetManager

/**
 * App strings, assets and toasts.
 */
interface AndroidResMediator {
    fun getWhitelabelString(id: Int): String
    fun getWhitelabelStringFormatted(id: Int, vararg formatArgs: Any?): String
    fun showToastResource(resId: Int, duration: Int)
    fun showToast(text: CharSequence, duration: Int)
    fun getAssets(): AssetManager?
    fun getString(id: Int): String
}
