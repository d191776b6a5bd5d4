package app.sync.state;

import app.state.StateSpec;

/**
 * Describes the state that a {@link SyncSession} holds.
 */
public interface SyncCallback extends StateSpec {
}
