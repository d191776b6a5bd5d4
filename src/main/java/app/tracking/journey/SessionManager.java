/*
 * Decides when the analytics session starts over. Each check compares the time elapsed since a
 * given start against a limit: the instrumentation config's value in seconds times 1000, or a
 * built-in default when there is no config. A new session uses the current time in milliseconds as
 * its id and resets the instrumentation event id to 0.
 */
package app.tracking.journey;

import in.lansavik.android.core.models.navigation.Session;

import app.config.DataController;
import app.settings.AppConfig;

public class SessionManager {

    /**
     * Defaults in milliseconds: 8 * 60 * 60 * 1000 = 28,800,000 (8 hours) overall, and 15 * 60 *
     * 1000 = 900,000 (15 minutes) for the initial state.
     */
    private static long sessionTimeoutOverallMs = 8 * 60 * 60 * 1000L;
    private static long sessionTimeoutInitMs = 15 * 60 * 1000L;

    public static void checkSessionTimeout(long originalTime) {
        long sessionTimeoutOverall;
        if (AppConfig.getInstrumentationConfig() != null) {
            sessionTimeoutOverall = AppConfig.getInstrumentationConfig().getSessionTimeoutOverall() * 1000L;
        } else {
            sessionTimeoutOverall = sessionTimeoutOverallMs;
        }
        // Uses >=, so reaching the limit exactly also restarts; for example, a configured 3600 s
        // restarts once 3,600,000 ms have passed.
        if ((System.currentTimeMillis() - originalTime) >= sessionTimeoutOverall) {
            startNewSession();
        }
    }

    public static void checkInitStateTimeout(long originalTime) {
        // Applies only when the current source's journey stack holds exactly one spec; at any
        // other depth nothing happens.
        if (JourneyManager.getInstance().getJourneyDepth() == 1) {
            long sessionTimeOutInitMs;
            if (AppConfig.getInstrumentationConfig() != null) {
                sessionTimeOutInitMs = AppConfig.getInstrumentationConfig().getSessionTimeoutInitState() * 1000L;
            } else {
                sessionTimeOutInitMs = sessionTimeoutInitMs;
            }
            if ((System.currentTimeMillis() - originalTime) >= sessionTimeOutInitMs) {
                startNewSession();
            }
        }
    }


    public static Session getSession() {
        return DataController.getSegmentSession();
    }

    public static void startNewSession() {
        DataController.setSegmentSession(new Session(String.valueOf(System.currentTimeMillis())));
        DataController.setInstrumentationEventId(0);
    }

}
