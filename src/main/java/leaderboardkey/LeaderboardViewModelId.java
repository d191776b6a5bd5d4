package leaderboardkey;

import inject.ContextComponentFactory;

/**
 * Key of the injectable ViewModel: its class name.
 */
public final class LeaderboardViewModelId implements ContextComponentFactory {
  public static String getViewModelId() {
    return "in.lansavik.android.base.performance.viewmodel.LeaderboardV2ViewModel";
  }
}
