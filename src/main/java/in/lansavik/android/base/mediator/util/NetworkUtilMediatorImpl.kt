/*
 * Implements NetworkUtilProvider by delegating each call to NetworkUtil, passing the stored
 * context to the calls that need it and returning results unchanged.
 */
package `in`.lansavik.android.base.mediator.util

import android.content.Context
import `in`.lansavik.android.base.network.NetworkUtil
import app.provider.NetworkUtilProvider
import java.security.GeneralSecurityException
import javax.net.ssl.SSLContext

class NetworkUtilMediatorImpl(
    context: Context
): NetworkUtilProvider {
    private val applicationContext: Context by lazy { context }

    override fun isNetworkConnected(): Boolean {
        return NetworkUtil.isConnected(applicationContext)
    }

    override fun sanitizeUrl(url: String): String {
        return NetworkUtil.encodeUrl(url)
    }

    override fun initNetworkSettings() {
        // Initialising the network settings here consists only of clearing NetworkUtil's cache for
        // the stored context.
        NetworkUtil.clearCache(applicationContext)
    }

    override fun addUrlParam(url: String, key: String, value: String): String {
        return NetworkUtil.appendQueryParam(url, key, value)
    }

    @Throws(GeneralSecurityException::class)
    override fun createSslContext(): SSLContext {
        return NetworkUtil.createSslContext()
    }


}
