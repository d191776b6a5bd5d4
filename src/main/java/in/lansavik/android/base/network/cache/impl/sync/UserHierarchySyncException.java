/*
 * SyncException subtype that passes its message to the parent.
 */
package in.lansavik.android.base.network.cache.impl.sync;

public class UserHierarchySyncException extends SyncException {
    public UserHierarchySyncException(String s) {
        super(s);
    }
}
