/*
 * Hands out the links API service by calling RetrofitClient.getLinksApi() on every read, storing
 * nothing itself.
 */
package app.links

import app.network.RetrofitClient
import `in`.lansavik.android.base.links.service.LinksApiService

class LinksApiProvider {

    val linksApiService: LinksApiService
        get() = RetrofitClient.getLinksApi()
}
