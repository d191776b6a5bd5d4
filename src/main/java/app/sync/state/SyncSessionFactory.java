/*
 * Returns a new SyncSession on every create call, with nothing cached.
 */
package app.sync.state;

import inject.ContextComponentFactory;

/**
 * Creates {@link SyncSession} instances.
 */
public final class SyncSessionFactory implements ContextComponentFactory {

    public static SyncSession create() {
        return new SyncSession();
    }
}
