/*
 * Checked exception for cache failures, built from either a cause or a message.
 */
package in.lansavik.android.core.network.cache.api;

public class DataCacheException extends Exception {
    public DataCacheException(Throwable e) {
        super(e);
    }

    public DataCacheException(String s) {
        super(s);
    }
}
