/*
 * Reacts to the two buttons of the turn-on-location dialog that
 * LocationUtil.showLocationTurnOnDialog shows. The positive button opens the system location
 * settings from the held context, and the negative button reports the cancel as a broadcast.
 */
package geo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import app.dialog.confirm.DefaultConfirmationListener;

public class LocationDialogCallback extends DefaultConfirmationListener {

    private final Context context;
    private final String logTag = "LTDL";

    public LocationDialogCallback(
        Context context) {
        this.context = context;
    }

    @Override
    public void onPositiveClicked() {
        // startActivityForResult needs an Activity, and that activity's onActivityResult later
        // receives request code 1000.
        if(context instanceof Activity) {
            Intent callSensorIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            ((Activity) context).startActivityForResult(callSensorIntent, 1000);
        } else {
            Log.e(logTag, "Context passed is not instance of activity");
        }
    }

    @Override
    public void onNegativeClicked() {
        // Receivers registered for this action read the extra to learn that the dialog was
        // cancelled.
        Intent intent = new Intent("location_dialog_broadcast");
        intent.putExtra("location_action_event", "dialog_cancel");
        context.sendBroadcast(intent);
    }

}
