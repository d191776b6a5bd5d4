package analytics;

import com.segment.analytics.Properties;

/**
 * A screen or fragment that reports itself to analytics: its name, and the event name and
 * properties of its screen event. Journeys and the lifecycle tracker read these.
 */
public interface AnalyticsScreen {

    String getScreenName();

    default String getEventName() {
        return getScreenName();
    }

    default Properties getEventProperties() {
        return null;
    }

    default Properties getAnalyticsProperties() {
        return getEventProperties();
    }

    default String getAnalyticsEventName() {
        return getEventName();
    }

    default String getScreenEventName() {
        return getAnalyticsEventName();
    }

    default Properties getScreenEventProperties() {
        return getAnalyticsProperties();
    }

    default String getRenderEventName() {
        return getScreenEventName();
    }

    default String getRenderedEventName() {
        return getRenderEventName();
    }

    default Properties getRenderProperties() {
        return getScreenEventProperties();
    }
}
