/*
 * Tracks activity and fragment lifecycles across the whole app to detect moves between foreground
 * and background, and drives screen journeys, session timeouts, PIN locking and session-length
 * analytics from those moves. One shared instance counts started activities: going from zero to
 * one marks a return to the foreground, and dropping back to zero marks full backgrounding.
 * LoadingActivity is left out of every count and journey call. setApplication must run before
 * registerCallbacks, and each activity registers this same object for its fragment callbacks.
 * markOffline and flushOfflineSession share offlineStartTime with the start and stop handlers,
 * where zero means no offline period is open.
 */
package in.lansavik.android.base.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import analytics.logging.AnalyticsLogger;
import app.config.ConfigAccessor;
import app.config.DataController;
import app.tracking.journey.JourneyManager;
import app.tracking.journey.SessionManager;
import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.main.LoadingActivity;
import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.userprofile.userpin.AuthorizeUserPinActivity;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.config.FeaturesConfig;
import analytics.AnalyticsScreen;

/**
 * Acts as both the activity and the fragment lifecycle listener, so one object holds the shared
 * counters for both.
 */
class ActivityLifecycleTracker
        extends FragmentManager.FragmentLifecycleCallbacks
        implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifecycleTracker INSTANCE = new ActivityLifecycleTracker();
    private final String logTag = "VALCL";
    private Application application;
    /**
     * Number of started, not yet stopped, non-loading activities; it is incremented after the
     * foreground logic in onActivityStarted and decremented before the background check in
     * onActivityStopped.
     */
    private int startedActivityCount = 0;
    /**
     * Reflects only the most recent pause or resume of any activity, since each callback
     * overwrites it.
     */
    private boolean isActivityResumed;

    /**
     * Epoch milliseconds of the last foreground entry, used to compute the session length when the
     * count drops back to zero.
     */
    private long foregroundStartTime = 0L;
    /**
     * Epoch milliseconds when the current offline stretch began, or 0 when none is open.
     */
    private long offlineStartTime = 0L;

    private ActivityLifecycleTracker() {}

    /**
     * Only logs, when the installer package reported by the package manager matches a fixed
     * package name; it changes no state.
     */
    private void checkAutomationInstaller() {

        if ("in.lansavik.automation"
                .equalsIgnoreCase(
                        VymoApplication.getAppContext()
                                .getPackageManager()
                                .getInstallerPackageName(
                                        VymoApplication.getAppContext().getPackageName()))) {
            Log.e(logTag, "App to foreground: installed by automation installer");
        }
    }

    public static ActivityLifecycleTracker getInstance() {
        return INSTANCE;
    }

    private boolean isLoadingActivity(Activity activity) {
        return (activity instanceof LoadingActivity);
    }

    /**
     * Sends the time since offlineStartTime as an offline_active_session event, under the same
     * parameter key the foreground session event uses.
     */
    private void logOfflineSession(long offlineStartTime) {
        long timeInBackground = System.currentTimeMillis() - offlineStartTime;
        Log.e(logTag, "User actively offline for " + timeInBackground + " millis");
        AnalyticsLogger
                .createEvent(ANALYTICS_EVENT_TYPE.offline_active_session)
                .addParam("app_foreground_time", timeInBackground)
                .send();
    }

    /**
     * Example: entering the foreground at 1000 and leaving at 61000 sends 60000 ms as
     * app_foreground_session.
     */
    private void logForegroundSession(long foregroundStartTime) {
        long timeInForeground = System.currentTimeMillis() - foregroundStartTime;
        Log.e(logTag, "App foreground for " + timeInForeground + " millis");
        AnalyticsLogger
                .createEvent(ANALYTICS_EVENT_TYPE.app_foreground_session)
                .addParam("app_foreground_time", timeInForeground)
                .send();
    }

    @Override
    public void onFragmentCreated(
            FragmentManager fm, Fragment fragment, Bundle savedInstanceState) {
        super.onFragmentCreated(fm, fragment, savedInstanceState);
        // Only screens implementing AnalyticsScreen start a journey, but onFragmentDestroyed ends
        // one for every fragment.
        if (fragment instanceof AnalyticsScreen) {
            Bundle bundle = fragment.getArguments();
            // A missing arguments bundle is replaced by an empty one, so JourneyManager never
            // receives null.
            if (bundle == null) {
                bundle = new Bundle();
            }
            JourneyManager.getInstance().onFragmentCreated(fragment, bundle);
            Log.e(logTag, "onFragmentCreated" + fragment.getClass().getName());
        }
    }

    @Override
    public void onFragmentDestroyed(FragmentManager fm, Fragment fragment) {
        super.onFragmentDestroyed(fm, fragment);
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        JourneyManager.getInstance().endJourneyOnDestroy(bundle);
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        if ((isLoadingActivity(activity))) {
            return;
        }
        // Registering recursively also reports nested child fragments; onActivityDestroyed does
        // the matching unregister.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(this, true);
        }
        if (activity instanceof AnalyticsScreen) {
            Bundle bundle = activity.getIntent().getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            JourneyManager.getInstance().onActivityCreated(activity, bundle);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

        if (isLoadingActivity(activity)) {
            return;
        }
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(this);
        }
        // Unlike creation, the journey-end call here runs for every non-loading activity, with an
        // empty bundle when the intent has no extras.
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        JourneyManager.getInstance().endJourneyOnDestroy(bundle);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        isActivityResumed = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        isActivityResumed = true;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityStarted(Activity activity) {

        if ((isLoadingActivity(activity))) {
            return;
        }
        // Outside debug builds, a features config whose screenshots setting is present and
        // disabled marks the window secure; a missing config or setting leaves the window
        // unchanged.
        if (activity != null && !VymoApplication.isDebugBuild()) {
            FeaturesConfig featuresConfig = ConfigAccessor.getFeaturesConfig();
            if (featuresConfig != null
                    && featuresConfig.getScreenshots() != null
                    && !featuresConfig.getScreenshots().isEnabled()) {

                UiUtil.setWindowSecureFlag(activity);
            }
        }
        // The timeout checks read the background time stored at the last full stop before the line
        // below overwrites it with the current time, so this order must be kept.
        if (startedActivityCount == 0) {
            // App is starting after completely going in background.
            SessionManager.checkInitStateTimeout(DataController.getAppBackgroundTime());
            SessionManager.checkSessionTimeout(DataController.getAppBackgroundTime());
            DataController.setAppBackgroundTime(System.currentTimeMillis());
            // The pin screen itself is excluded so that starting it does not trigger the lock
            // again; for other activities the lock applies when a pin is required and either the
            // inactivity window since the pin background time has run out or the app is still
            // marked locked.
            if (!(activity instanceof AuthorizeUserPinActivity)) {
                // opening some other activity except pin screen
                if (AuthorizeUserPinActivity.isPinLockRequired()
                        && (AuthorizeUserPinActivity.isInactivityLockExpired(
                                DataController.getPinAuthBackgroundTime())
                                || DataController.isAppLocked())) {
                    DataController.setAppLocked(true);
                    // launch pin screen
                    AuthorizeUserPinActivity.launchAppLock();
                }
            }
            foregroundStartTime = System.currentTimeMillis();
            // An offline period opens at foreground entry only if the device is already
            // disconnected; later disconnects arrive through markOffline.
            if (!NetworkUtil.isConnected(VymoApplication.getAppContext())) {
                offlineStartTime = System.currentTimeMillis();
            }
            checkAutomationInstaller();
        }
        startedActivityCount = startedActivityCount + 1;
    }

    @Override
    public void onActivityStopped(Activity activity) {

        if ((isLoadingActivity(activity))) {
            return;
        }
        // Decrementing first means the last activity to stop sees zero and runs the background
        // logic.
        startedActivityCount = startedActivityCount - 1;
        if (startedActivityCount == 0) {
            // App is going to completely in background.
            DataController.setAppBackgroundTime(System.currentTimeMillis());

            if (!(activity instanceof AuthorizeUserPinActivity)) {
                // closing any other activity except pin screen
                if (AuthorizeUserPinActivity.isPinLockRequired()) {

                    DataController.setPinAuthBackgroundTime(System.currentTimeMillis());
                }
            }
            // Closes the foreground period and any open offline period together, then resets
            // offlineStartTime to 0 so it is not reported twice.
            logForegroundSession(foregroundStartTime);
            if (offlineStartTime != 0) {
                logOfflineSession(offlineStartTime);
                offlineStartTime = 0L;
            }
        }
    }

    public boolean hasStartedActivities() {
        return startedActivityCount > 0;
    }

    public boolean isAppResumed() {
        return isActivityResumed;
    }

    /**
     * Requires setApplication to have run first; otherwise application is null and this call
     * throws NullPointerException.
     */
    public void registerCallbacks() {
        application.registerActivityLifecycleCallbacks(INSTANCE);
    }

    /**
     * Does nothing while no activity is started; otherwise reports any open offline period and
     * resets the marker to 0.
     */
    void flushOfflineSession() {
        if (startedActivityCount != 0) {
            if (offlineStartTime != 0) {
                logOfflineSession(offlineStartTime);
            }
            offlineStartTime = 0L;
        }
    }

    /**
     * Disconnects while no activity is started are ignored; the next foreground entry checks
     * connectivity itself.
     */
    void markOffline() {
        if (startedActivityCount != 0) {
            offlineStartTime = System.currentTimeMillis();
        }
    }
}
