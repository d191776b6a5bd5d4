package app.cache.key

import request.RequestContext

/**
 * Generates cache keys for values
 */
interface CacheKeyGenerator<T> {
    /**
     * Values that yield equal keys share one cache entry.
     */
    fun getCacheKey(value:T,requestContext: RequestContext):String
}
