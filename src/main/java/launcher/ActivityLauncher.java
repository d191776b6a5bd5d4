package launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts screens from any context; a context that is not an activity starts them in a new task.
 */
public class ActivityLauncher {

    private static final ActivityLauncher INSTANCE = new ActivityLauncher();

    public static ActivityLauncher getInstance() {
        return INSTANCE;
    }

    public void launch(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Starts for a result when the context is an activity; otherwise starts without one. */
    public void launch(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            startActivityForResult((Activity) context, intent, requestCode);
        } else {
            launch(context, intent);
        }
    }

    public void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
