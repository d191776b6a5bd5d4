package app.provider

import javax.net.ssl.SSLContext

interface NetworkUtilProvider {
    fun isNetworkConnected(): Boolean
    fun sanitizeUrl(url: String): String
    fun initNetworkSettings()
    fun addUrlParam(url: String, key: String, value: String): String
    fun createSslContext(): SSLContext
}
