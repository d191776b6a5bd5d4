/*
 * Returns the FirebaseAnalytics instance for the application context; AnalyticsLogger reaches
 * Analytics only through it.
 */
package analytics.logging;

import com.google.firebase.analytics.FirebaseAnalytics;

import in.lansavik.android.base.application.VymoApplication;

public class AnalyticsProvider {
    public static FirebaseAnalytics getAnalytics() {
        return FirebaseAnalytics.getInstance(VymoApplication.getAppContext());
    }
}
