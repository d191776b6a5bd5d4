package app.celebration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.getvymo.android.R;
import com.segment.analytics.Properties;

import app.config.DataController;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import java.security.SecureRandom;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CelebrationDialog extends DialogFragment {
    /**
     * Shared by every dialog shown through this class. The timer sets it, a user cancel clears it,
     * and the dismiss listener reads it.
     */
    public static boolean dismissedByTimer = false;

    /**
     * @param activity          : Activity from which the dialog or modal is to be shown
     * @param celebrationItems  : List of items inflated into the celebrationDialog (Templates randomly picked)
     * @param trackAnalytics    : Set true if analytics need to be sent
     * @desc Configures, creates, sets styles and shows the alert dialog with provided content items
     */
    public static void show(Activity activity, List<CelebrationItem> celebrationItems, boolean trackAnalytics) {
        // Skips when there is no live activity to attach the dialog window to.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        AlertDialog alertDialog = buildDialog(activity, celebrationItems).create();

        if (alertDialog == null)
            return;

        if (alertDialog.getWindow() != null && alertDialog.getWindow().getAttributes() != null)
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.PivotAnimationStyle;

        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();

        if (trackAnalytics)
            trackShown();

        // Fires once on a background thread 7000 ms after showing and dismisses on the main thread,
        // unless the activity was destroyed meanwhile and took the dialog's window with it. The
        // flag is set before dismiss() so the dismiss listener sees it, and the timer then ends its
        // own thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(() -> {
                    if (!activity.isDestroyed()) {
                        dismissedByTimer = true;
                        alertDialog.dismiss();
                    }
                });
                timer.cancel();
            }
        }, 7000);

        // Cancel runs before the dismiss listener, so clearing the flag here keeps a user cancel
        // from also being reported as "timer".
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (trackAnalytics) {
                    dismissedByTimer = false;
                    reportDismiss("user");
                }
            }
        });

        // Runs on every close, but only reports when the timer set the flag.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dismissedByTimer && trackAnalytics)
                    reportDismiss("timer");
            }
        });
    }

    static void reportDismiss(String dismissSource) {
        trackDismiss(dismissSource);
    }

    public static AlertDialog.Builder buildDialog(Activity activity, List<CelebrationItem> celebrationItems) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();

        // A null root is passed because the dialog supplies the container for this view.
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.celebration_dialog, null);
        alertBuilder.setView(dialogView);

        // An empty list makes nextInt(0) throw IllegalArgumentException. With 3 items, the index
        // is 0, 1 or 2 with equal chance.
        int randomIndex = new SecureRandom().nextInt(celebrationItems.size());

        ((CustomTextView) dialogView.findViewById(R.id.title)).setText(celebrationItems.get(randomIndex).getTitle());
        ((CustomTextView) dialogView.findViewById(R.id.description)).setText(celebrationItems.get(randomIndex).getDescription());
        ((LottieAnimationView) dialogView.findViewById(R.id.animation_view)).setAnimation(celebrationItems.get(randomIndex).getAnimation());
        return alertBuilder;
    }

    private static void trackDismiss(String dismissSource) {
        Properties analyticsProperties = new Properties();
        analyticsProperties.put(InstrumentationManager.CelebrationProperties.dismiss_source.toString(), dismissSource);
        InstrumentationManager.trackEvent("Activity Completion Celebration Dismissed", analyticsProperties);
    }

    /**
     * The count is sent as a string, e.g. 4 becomes "4".
     */
    private static void trackShown() {
        Properties analyticsProperties = new Properties();
        analyticsProperties.put(InstrumentationManager.CelebrationProperties.completed_activities_count.toString(), String.valueOf(DataController.getTodaySelfPlannedActivityCount()));
        InstrumentationManager.trackEvent("Activity Completion Celebration Shown", analyticsProperties);
    }
}
