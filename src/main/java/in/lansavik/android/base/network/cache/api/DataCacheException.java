/*
 * Checked exception for cache failures, carrying either a message or a wrapped cause.
 */
package in.lansavik.android.base.network.cache.api;

public class DataCacheException extends Exception {

    public DataCacheException(String message) {
        super(message);
    }
    public DataCacheException(Throwable cause){
        super(cause);
    }

}
