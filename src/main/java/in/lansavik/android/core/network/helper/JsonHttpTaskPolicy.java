package in.lansavik.android.core.network.helper;

/**
 * How a JsonHttpTask chooses between cached data and the server. When none is set, getPolicy falls
 * back to SERVE_FROM_CACHE_AND_UPDATE_FROM_SERVER.
 */
public enum JsonHttpTaskPolicy {
    SERVE_FROM_CACHE,
    SERVE_FROM_CACHE_AND_UPDATE_FROM_SERVER,
    SERVE_FROM_SERVER_ONLY,
    SERVE_FROM_CACHE_AND_UPDATE_FROM_SERVER_NO_FAILURE,
    SERVE_FROM_CACHE_WHILE_OFFLINE_OR_UPDATE_FROM_SERVER, // For non-offline, It will skip cache & check server first. For offline, it will try to serve data from cache.
    SERVE_FROM_CACHE_AND_UPDATE_FROM_SERVER_SKIP_SYNC
}
