/*
 * SyncException subtype built with a message; it adds no state.
 */
package in.lansavik.android.base.network.cache.impl.sync;

public class RetryableSyncException extends SyncException {
    public RetryableSyncException(String s) {
        super(s);
    }
}
