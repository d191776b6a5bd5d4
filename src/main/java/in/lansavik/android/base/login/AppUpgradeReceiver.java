/*
 * On an app-upgrade broadcast for a logged-in user, it checks whether the broadcast's data names
 * this app's own package. If it does and location sharing is configured, it reschedules sync and
 * starts the location worker.
 */
package in.lansavik.android.base.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.config.ConfigAccessor;
import app.config.DataController;
import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.util.Util;

import sync.SyncHelper;

public class AppUpgradeReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    if (!DataController.isLoggedOut()) {
      // The intent data has the form "package:<name>", so this is true only when the package named
      // is this app.
      Boolean justUpgraded =
          intent
              .getData()
              .toString()
              .equals("package:" + VymoApplication.getAppContext().getPackageName());
      if (justUpgraded && ConfigAccessor.isLocationShared()) {
        Log.e("AppUpgradeReceiver", "App upgraded. Starting Sync services if not started.");
        SyncHelper.scheduleSync(context);
        Util.checkConfigAndStartLocationWorker();
      }
    }
  }
}
