/*
 * Uses the URI's string form as the key; android.resource URIs also get "-" and the current
 * configuration key, so each configuration caches separately.
 */
package app.cache.key

import android.net.Uri
import request.RequestContext
import utils.ConfigKeys

class UriCacheKeyGenerator: CacheKeyGenerator<Uri> {
    override fun getCacheKey(value: Uri, requestContext: RequestContext): String {
        if(value.scheme=="android.resource"){
            return StringBuilder(value.toString()).apply {
                append("-")
                append(ConfigKeys.getConfigurationKey(requestContext.context.resources.configuration))
            }.toString()
        }
        return value.toString()
    }
}
