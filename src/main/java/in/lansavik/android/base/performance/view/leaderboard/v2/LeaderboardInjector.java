/*
 * Receives the activity from Hilt_LeaderboardActivity.injectIfNeeded, once per activity instance.
 */
package in.lansavik.android.base.performance.view.leaderboard.v2;

public interface LeaderboardInjector {
   void injectLeaderboardActivity(LeaderboardActivity activity);
}
