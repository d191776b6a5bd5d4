package app.attendance;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.getvymo.android.R;

import de.greenrobot.event.EventBus;
import app.dialog.confirm.ConfirmationDialogConfig;
import app.dialog.confirm.ConfirmationDialogFragment;
import app.dialog.confirm.DefaultConfirmationListener;
import geo.LocationFetcher;
import geo.LocationUtil;
import app.ui.model.LabeledToggle;
import callbacks.TaskCallback;
import app.settings.AppConfig;
import u9.k_2;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.checkIn.CheckInResponse;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs a check-in for one calendar item. It takes a location from LocationFetcher, posts it to the
 * item's CHECK_IN update URL, then restores the button's enabled look when the request ends.
 */
public class CheckInManager implements k_2 {

    /**
     * Static, so all instances and the static helpers share the activity set most recently by the
     * constructor or by startLocationTracking.
     */
    private static Activity hostActivity = null;
    private LocationFetcher locationHelper = null;
    private VymoLocation location;
    /**
     * Default button label. The constructor replaces it with the configured open title only when
     * attendance check-in is enabled and that title is non-empty.
     */
    private String title = StringUtils.getString(R.string.check_in);
    private CalendarItem calendarItem;
    private View view;

    public CheckInManager(Activity hostActivity, CalendarItem calendarItem, View checkInButton) {
        this.hostActivity = hostActivity;
        this.calendarItem = calendarItem;
        this.view = checkInButton;
        // Each level of the feature config is null-checked in turn, so missing config keeps the
        // default title.
        if (AppConfig.getFeatures() != null && AppConfig.getFeatures().getAttendanceCheckIn() != null
                && AppConfig.getFeatures().getAttendanceCheckIn().isEnabled()) {
            if (!TextUtils.isEmpty(AppConfig.getFeatures().getAttendanceCheckIn().getOpenTitle())) {
                title = AppConfig.getFeatures().getAttendanceCheckIn().getOpenTitle();
            }
        }
    }

    /**
     * The JSON body is a map with the single key "location". The outcome arrives on the callback.
     */
    private void submitCheckIn(
            final VymoLocation vymoLocation,
            final CalendarItem calendarItem,
            final TaskCallback<CheckInResponse> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("location", vymoLocation);
        CachedJsonHttpTask<CheckInResponse> checkInTask =
                new CachedJsonHttpTask<CheckInResponse>(
                        CheckInResponse.class,
                        callback,
                        JsonHttpTask.Method.POST,
                        BaseUrls.getCalenderItemUpdateUrl(calendarItem.getCode(), "CHECK_IN"),
                        Gson.getInstance().u(params));
        checkInTask.start();
    }

    /**
     * Proximity is in meters. For example, 250 gives the proximity label, then "250.0", then the
     * meters label; 2500 gives the label, then "2.5", then the km label. Exactly 1000, and NaN,
     * match neither comparison and return an empty string.
     */
    public static String formatProximity(float proximity) {
        String proximityString = "";
        if (proximity < 1000) {
            proximityString =
                    StringUtils.getString(R.string.check_in_proximity)
                            + + proximity
                            + StringUtils.getString(R.string.check_in_meters);
        } else if (proximity > 1000) {
            proximityString =
                    StringUtils.getString(R.string.check_in_proximity)
                            + (proximity) / 1000
                            + StringUtils.getString(R.string.check_in_km);
        } else {
            return proximityString;
        }
        return proximityString;
    }

    /**
     * Does nothing until some activity has been set. After that, it posts LabeledToggle(true,
     * "CIU") through EventBus.getDefault().j.
     */
    public static void postCalendarRefresh() {
        if (hostActivity != null) {
            LabeledToggle labeledToggle = new LabeledToggle(true, "CIU");
            EventBus.getDefault().post(labeledToggle);
        }
    }

    /**
     * errorMessage becomes the dialog title and errorTitle the message, so callers passing
     * R.string.error first get "Error" as the title. hostActivity must be set and be an
     * AppCompatActivity. The dialog is skipped while the activity is finishing or destroyed, and a
     * failure to show it is recorded as a non-fatal error.
     */
    public static void showErrorDialog(
            String errorMessage, String errorTitle, boolean refreshCalendar) {
        ConfirmationDialogConfig config = new ConfirmationDialogConfig();
        config.setTitle(errorMessage);
        config.setMessage(errorTitle);
        config.setPositiveText(StringUtils.getString(R.string.ok));
        if (!hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
            ErrorDialogListener listener = new ErrorDialogListener(refreshCalendar);
            try {
                ConfirmationDialogFragment.newInstance(listener, config)
                        .show(
                                ((AppCompatActivity) hostActivity).getSupportFragmentManager(),
                                "ErrorDialog");
            } catch (Exception e) {
                Util.recordNonFatalCrash("ErrorDialog: " + e.getMessage());
            }
        }
    }

    @Override
    public void F(Location location) {
        this.location = new VymoLocation(location, LocationUtil.isMockLocation(location));
        // Stops updates before checking in, so one fix leads to one request.
        locationHelper.stop();
        if (this.location != null) {
            checkIn(this.location, calendarItem, view);
        } else {
            TextView textView = (TextView) view.findViewById(R.id.title_tv);
            textView.setText(title);
            GradientDrawable backgroundShape = (GradientDrawable) view.getBackground();
            backgroundShape.setColor(
                    hostActivity
                            .getResources()
                            .getColor(R.color.check_in_enabled_background_color));
            view.setBackground(backgroundShape);
            textView.setTextColor(
                    hostActivity.getResources().getColor(R.color.check_in_enabled_text_color));
            textView.setEnabled(true);
            Toast.makeText(
                            hostActivity,
                            hostActivity.getString(R.string.location_fetch_failed),
                            Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * A null location does nothing. The view must contain a TextView with id title_tv and have a
     * GradientDrawable background, or the casts throw.
     */
    public void checkIn(
            final VymoLocation vymoLocation, final CalendarItem mCalendarItem, final View view) {
        this.location = vymoLocation;
        if (this.location != null) {
            final TextView textView = (TextView) view.findViewById(R.id.title_tv);
            submitCheckIn(
                    this.location,
                    mCalendarItem,
                    new TaskCallback<CheckInResponse>() {
                        @Override
                        public void onSuccess(CheckInResponse response) {
                            // A non-empty error in the response body counts as failure even though
                            // the request itself completed.
                            if (!TextUtils.isEmpty(response.getError())) {
                                // A 403 with a scheduled venue location opens the proximity
                                // dialog. A 403 without one, or any other code, opens the generic
                                // error dialog.
                                if (response.getErrorCode() == 403) {
                                    if (mCalendarItem.getSchedule().getLocation() != null) {
                                        showOutOfRangeDialog(mCalendarItem, response.getError());
                                    } else {
                                        showErrorDialog(
                                                StringUtils.getString(R.string.error),
                                                response.getError(),
                                                false);
                                    }
                                } else {
                                    showErrorDialog(
                                            StringUtils.getString(R.string.error),
                                            response.getError(),
                                            false);
                                }
                                CheckInTracker.trackFailure(
                                        response,
                                        mCalendarItem,
                                        "server",
                                        response.getErrorCode(),
                                        location);
                                // Calls this callback's own onFailure to re-enable the button.
                                onFailure(response.getError());
                            } else {
                                CheckInTracker.trackSuccess(response, mCalendarItem, location);
                                Object[] params = {mCalendarItem.getName()};
                                Toast.makeText(
                                                hostActivity,
                                                StringUtils.getString(
                                                        R.string.check_in_successful, params),
                                                Toast.LENGTH_LONG)
                                        .show();
                                // The calendar refresh is posted only after a successful check-in.
                                postCalendarRefresh();
                            }
                        }

                        @Override
                        public Context getActivity() {
                            return VymoApplication.getAppContext();
                        }

                        @Override
                        public void onFailure(String errorMessage) {
                            textView.setText(title);
                            GradientDrawable backgroundShape = (GradientDrawable) view.getBackground();
                            backgroundShape.setColor(
                                    hostActivity
                                            .getResources()
                                            .getColor(R.color.check_in_enabled_background_color));
                            view.setBackground(backgroundShape);
                            textView.setTextColor(
                                    hostActivity
                                            .getResources()
                                            .getColor(R.color.check_in_enabled_text_color));
                            textView.setEnabled(true);
                        }

                        @Override
                        public void onTaskEnd() {
                            // Runs after every request, so the button gets back its title, enabled
                            // colors and enabled state after both success and failure.
                            textView.setText(title);
                            GradientDrawable backgroundShape = (GradientDrawable) view.getBackground();
                            backgroundShape.setColor(
                                    hostActivity
                                            .getResources()
                                            .getColor(R.color.check_in_enabled_background_color));
                            view.setBackground(backgroundShape);
                            textView.setTextColor(
                                    hostActivity
                                            .getResources()
                                            .getColor(R.color.check_in_enabled_text_color));
                            textView.setEnabled(true);
                        }
                    });
        }
    }

    /**
     * Sets the shared host activity and registers this object as the location listener. A
     * last-known location is requested only when both GPS and network are enabled; otherwise
     * nothing is requested here.
     */
    public void startLocationTracking(Activity activity) {
        this.hostActivity = activity;
        locationHelper = new LocationFetcher(this.hostActivity, this, null);
        if (LocationUtil.isGpsAndNetworkEnabled()) {
            if (locationHelper != null) {
                locationHelper.fetchLastLocation();
            }
        }
    }

    /**
     * Shows the location from the last check-in against the scheduled venue location. hostActivity
     * must be an AppCompatActivity.
     */
    public void showOutOfRangeDialog(CalendarItem mCalendarItem, String message) {
        ProximityDialog proximityDialog =
                new ProximityDialog(
                        (AppCompatActivity) hostActivity,
                        this.location,
                        mCalendarItem.getSchedule().getLocation(),
                        message,
                        StringUtils.getString(R.string.failed_to_mark_the_attendance));
        proximityDialog.showDialog();
    }

    private static class ErrorDialogListener extends DefaultConfirmationListener {
        private boolean refreshOnDismiss;

        public ErrorDialogListener(boolean refreshOnDismiss) {
            this.refreshOnDismiss = refreshOnDismiss;
        }

        @Override
        public void onPositiveClicked() {
            // The calendar refresh is posted only when the listener was built with
            // refreshOnDismiss set.
            if (this.refreshOnDismiss) {
                postCalendarRefresh();
            }
            super.onNegativeClicked();
        }
    }
}
