/*
 * Injects the two sources of a SyncDependenciesImpl by writing them straight into its fields. The
 * primary source goes into offlineSyncManagerMediatorImpl and the secondary source into
 * workManagerUtilsMediatorImpl.
 */
package app.detect.activitytypes;

import app.actions.callback.NudgeActionHandler;

public final class ActivityTypeListConfigurer {
  public static void setPrimarySource(SyncDependenciesImpl component,
      NudgeActionHandler primarySource) {
    component.offlineSyncManagerMediatorImpl = primarySource;
  }

  public static void setSecondarySource(SyncDependenciesImpl component,
      WorkManagerUtilsImpl secondarySource) {
    component.workManagerUtilsMediatorImpl = secondarySource;
  }
}
