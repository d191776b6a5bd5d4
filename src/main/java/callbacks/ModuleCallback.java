package callbacks;

import dagger.hilt.android.ActivityRetainedLifecycle;

/**
 * Gives the lifecycle of the activity-retained component.
 */
public interface ModuleCallback {
    ActivityRetainedLifecycle entryPoint();
}
