package app.sync.state;

/**
 * Assigns the listener and callback of a {@link SyncSession}.
 */
public final class SyncSessionBinder {

    /**
     * Both binders overwrite whatever was assigned before, and a null argument is stored as given.
     */
    public static void bindListener(SyncSession syncSession, SyncListener listener) {
        syncSession.listener = listener;
    }

    public static void bindCallback(SyncSession syncSession, SyncCallback syncCallback) {
        syncSession.callback = syncCallback;
    }
}
