/*
 * Static entry points for background sync: scheduleSync sets up the periodic WorkManager job, and
 * triggerRefresh logs and starts a one-time run.
 */
package sync;

import android.content.Context;
import android.util.Log;

import in.lansavik.android.base.workmanager.WorkManagerScheduler;

public class SyncHelper {

    public static void scheduleSync(Context context) {
        WorkManagerScheduler.startPeriodicVymoWorkManager(context);
    }

    public static void triggerRefresh() {
        Log.d("SyncUtil", "TriggerRefresh");
        WorkManagerScheduler.startOneTimeVymoWorkManager();
    }
}
