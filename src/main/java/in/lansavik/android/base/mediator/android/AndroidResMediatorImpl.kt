/*
 * Answers Android string, asset and toast requests from the captured Context, routing whitelabel
 * lookups through the core utils extension.
 */
package `in`.lansavik.android.base.mediator.android

import android.content.Context
import android.content.res.AssetManager
import android.widget.Toast
import app.android.AndroidResMediator
import `in`.lansavik.android.core.utils.getStringWhitelabel

class AndroidResMediatorImpl(context: Context) : AndroidResMediator {
    private val appContext  by lazy {  context }
    override
    fun getWhitelabelString(id: Int): String {
        return appContext.getStringWhitelabel(id)
    }

    override
    /**
     * The vararg arrives as Array<out Any?>; the unchecked cast lets it be spread into
     * getStringWhitelabel with the element type that call expects.
     */
    fun getWhitelabelStringFormatted(
        id: Int,
        vararg formatArgs: Any?
    ): String {
        // A null argument is formatted as "null", as String.format does.
        @Suppress("UNCHECKED_CAST")
        return appContext.getStringWhitelabel(id, *(formatArgs as Array<out Any>))
    }

    override
    fun showToastResource(resId: Int, duration: Int) {
        Toast.makeText(appContext, resId, duration).show()
    }

    override
    fun showToast(
        text: CharSequence,
        duration: Int
    ) {
        Toast.makeText(appContext, text, duration).show()
    }

    override
    /**
     * Declared nullable, yet it simply returns whatever the context's assets property gives.
     */
    fun getAssets(): AssetManager? {
        return appContext.assets
    }

    override
    fun getString(id: Int): String {
        return appContext.getString(id)
    }
}
