package analytics;

import android.os.Bundle;

import analytics.logging.AnalyticsLogger;
import app.tracking.journey.JourneyManager;
import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;

/**
 * Entry point for the events of the background services and for journey attributes.
 */
public final class Analytics {

    private static final Analytics INSTANCE = new Analytics();

    private Analytics() {
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public static Event newEvent(ANALYTICS_EVENT_TYPE type) {
        return new Event(type);
    }

    /** Starts the journey that the bundle's "journey_type" and "journey_start" name. */
    public void setJourneyAttributes(Bundle bundle) {
        JourneyManager.getInstance().startPlainJourney(bundle);
    }

    public static final class Event {
        private final AnalyticsLogger.AnalyticsEvent event;

        Event(ANALYTICS_EVENT_TYPE type) {
            event = AnalyticsLogger.createEvent(type);
        }

        public Event put(String key, String value) {
            event.put(key, value);
            return this;
        }

        /** Sends the event when the named logger is enabled. */
        public void log(String logger) {
            event.sendIfLoggable(logger);
        }
    }
}
