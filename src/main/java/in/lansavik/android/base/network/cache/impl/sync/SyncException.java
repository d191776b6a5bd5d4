package in.lansavik.android.base.network.cache.impl.sync;

/**
 * This exception is thrown whenever some error occurs in the process of sync
 *
 */
public class SyncException extends Exception {
    /**
     * Base type for all sync failures here. Catch it to handle every subclass together.
     */
    public SyncException() {
    }

    public SyncException(String s) {
        super(s);
    }
}
