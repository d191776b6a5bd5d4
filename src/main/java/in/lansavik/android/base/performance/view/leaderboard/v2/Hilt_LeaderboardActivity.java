/*
 * Injects a LeaderboardActivity's dependencies once, as soon as the activity's context becomes
 * available. The constructor registers the listener. injectIfNeeded then asks the activity, as a
 * NestedSupplier, for its component, casts it to LeaderboardInjector and passes itself in. The
 * subclass must be a LeaderboardActivity that implements NestedSupplier.
 */
package in.lansavik.android.base.performance.view.leaderboard.v2;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.util.fn.NestedSupplier;
import dagger.hilt.internal.UnsafeCasts;

import in.lansavik.android.base.compose.base.BaseComposeActivity;

public abstract class Hilt_LeaderboardActivity extends BaseComposeActivity {
   private boolean injected = false;

   Hilt_LeaderboardActivity() {
      _initHiltInternal();
   }

   private void _initHiltInternal() {
      addOnContextAvailableListener(
            new OnContextAvailableListener() {
               @Override
               public void onContextAvailable(Context context) {
                  injectIfNeeded();
               }
            });
   }

   @Override
   protected void injectIfNeeded() {
      // The flag prevents a second injection from a repeated callback or a direct call.
      if (!injected) {
         injected = true;
         LeaderboardInjector componentInterface = (LeaderboardInjector) ((NestedSupplier) UnsafeCasts.unsafeCast(this)).get();
         componentInterface.injectLeaderboardActivity(
               UnsafeCasts.<LeaderboardActivity>unsafeCast(this));
      }

   }
}
