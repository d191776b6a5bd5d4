package contentmediator;

import app.sync.state.SyncCallback;

/**
 * Describes the dynamic geofence state of the mediator.
 */
public class ContentSupport implements SyncCallback {
}
