package app.sync.state;

import app.state.Resettable;

/**
 * Resets the state that a {@link SyncSession} holds.
 */
public interface SyncListener extends Resettable {
}
