/*
 * One sync step; RetryableSyncException marks a failure worth retrying.
 */
package app.offlinesync;

import in.lansavik.android.base.network.cache.impl.sync.RetryableSyncException;

public interface SyncJob {
    void execute() throws RetryableSyncException;
}
