/*
 * Builds a file's cache key from its path, adding ":" and the last-modified time when enabled, so
 * edited files get new keys.
 */
package app.cache.key

import java.io.File
import request.RequestContext

class FileCacheKeyGenerator(private val includeLastModified:Boolean):CacheKeyGenerator<File> {
    override fun getCacheKey(value: File, requestContext: RequestContext): String {
        if (includeLastModified) {
            return value.path + ":" + value.lastModified()
        }
        return value.path
    }

}
