package app.sync.state;

import app.state.Resettable;
import app.state.StateProvider;
import app.state.StateSpec;

/**
 * The state provider of the mediator: what to reset and how the state is described, as bound by
 * {@link SyncSessionBinder}.
 */
public class SyncSession implements StateProvider {
    SyncListener listener;
    SyncCallback callback;

    @Override
    public Resettable getResettable() {
        return listener;
    }

    @Override
    public StateSpec getSpec() {
        return callback;
    }
}
