/*
 * SyncException subtype with no members beyond the implicit constructor.
 */
package in.lansavik.android.base.network.cache.impl.sync;

public class UserHierarchyVersionMismatchException extends SyncException {
}
