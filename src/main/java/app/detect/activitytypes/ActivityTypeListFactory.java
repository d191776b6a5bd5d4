/*
 * Hands out a new SyncDependenciesImpl on each create call and keeps no shared instance.
 */
package app.detect.activitytypes;

import inject.ContextComponentFactory;

public final class ActivityTypeListFactory implements ContextComponentFactory {
  public static SyncDependenciesImpl create() {
    return new SyncDependenciesImpl();
  }
}
