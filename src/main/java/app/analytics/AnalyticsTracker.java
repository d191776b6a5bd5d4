package app.analytics;

import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;

import in.lansavik.android.base.application.VymoApplication;

/**
 * Sends the app's named user-action events (profile, pin, tab and name clicks) to the analytics
 * service, with their details as event properties.
 */
public class AnalyticsTracker {

    private static AnalyticsTracker instance;

    public static synchronized AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    private void send(String event, Properties properties) {
        Analytics.with(VymoApplication.getAppContext()).track(event, properties);
    }

    public void logEvent(String event) {
        send(event, new Properties());
    }

    public void track(String event) {
        logEvent(event);
    }

    public void trackAction(String event) {
        logEvent(event);
    }

    public void trackEvent(String event) {
        logEvent(event);
    }

    /** A pin API outcome: its status, message and the time the call took. */
    public void logEvent(String status, String message, long apiCallStartTime) {
        Properties properties = new Properties();
        properties.put("status", status);
        properties.put("message", message);
        if (apiCallStartTime > 0) {
            properties.put("duration", System.currentTimeMillis() - apiCallStartTime);
        }
        send("user_pin_api", properties);
    }

    public void logProfileLoad(String status, long duration, boolean goals, Object goalContext, Object cardContext) {
        Properties properties = new Properties();
        properties.put("status", status);
        properties.put("duration", duration);
        properties.put("is_goals", goals);
        properties.put("context", String.valueOf(goals ? goalContext : cardContext));
        send("user_profile_load", properties);
    }

    public void logTabSelected(String tabName) {
        Properties properties = new Properties();
        properties.put("tab_name", tabName);
        send("user_profile_tab_selected", properties);
    }

    public void trackCreatePinScreen() {
        send("create_pin_screen", new Properties());
    }

    public void trackResetPinScreen(String sourceScreen) {
        Properties properties = new Properties();
        properties.put("source_screen", sourceScreen);
        send("reset_pin_screen", properties);
    }
}
