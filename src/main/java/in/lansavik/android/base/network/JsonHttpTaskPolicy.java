/*
 * Cache strategies that JsonHttpTask reads to decide when to serve cached data or fetch from the
 * server.
 */
package in.lansavik.android.base.network;

public enum JsonHttpTaskPolicy {
    SERVE_FROM_CACHE, SERVE_FROM_CACHE_AND_UPDATE_FROM_SERVER, SERVE_FROM_CACHE_WHILE_OFFLINE_OR_UPDATE_FROM_SERVER, SERVE_FROM_CACHE_AND_UPDATE_FROM_SERVER_SKIP_SYNC
}
