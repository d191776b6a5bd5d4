package policy;

import in.lansavik.android.core.network.helper.JsonHttpTaskPolicy;

/**
 * How a cached GET request picks its URL (also the cache key) and its cache policy.
 */
public abstract class CachePolicy {

    public abstract JsonHttpTaskPolicy getPolicy();

    public abstract String getResolvedUrl(String baseUrl);

    /**
     * True when nothing was cached under the full URL and a fallback URL was used instead.
     */
    public abstract boolean isCacheMiss();

    public abstract boolean isServerUpdate();

    /**
     * Whether the response is written to the persistent cache; responses are kept unless a policy
     * says otherwise.
     */
    public boolean isPersistResponse() {
        return true;
    }

    /**
     * A response read from the fallback URL is marked as served by default.
     */
    public boolean isServedDefault() {
        return isCacheMiss();
    }
}
