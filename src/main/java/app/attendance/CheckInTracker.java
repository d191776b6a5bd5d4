package app.attendance;

import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;

import java.util.HashMap;
import java.util.Map;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.checkIn.CheckInResponse;
import in.lansavik.android.core.models.location.VymoLocation;

/**
 * Tracks the check-in journey: the calendar items whose check-in buttons were shown, the start of a
 * check-in, the nearby records found, an unavailable location, and the server's answer.
 */
public class CheckInTracker {

    private static final Map<String, CalendarItem> shownItems = new HashMap<>();
    private static final Map<String, Long> shownAt = new HashMap<>();
    private static long checkInStartedAt;

    /**
     * Remembers when the item's check-in buttons were first shown.
     */
    public static synchronized void registerItem(CalendarItem item) {
        if (item == null || item.getCode() == null) {
            return;
        }
        if (!shownAt.containsKey(item.getCode())) {
            shownAt.put(item.getCode(), System.currentTimeMillis());
        }
        shownItems.put(item.getCode(), item);
    }

    /**
     * Keeps the latest copy of an item that is already registered.
     */
    public static synchronized void refreshItem(CalendarItem item) {
        if (item == null || item.getCode() == null || !shownItems.containsKey(item.getCode())) {
            return;
        }
        shownItems.put(item.getCode(), item);
    }

    /**
     * The item's details were shown: the item counts as seen from now on.
     */
    public static void trackLoaded(CalendarItem item) {
        registerItem(item);
        send("calendar_item_loaded", itemProperties(item));
    }

    /**
     * How far the item's scheduled time lies from now, in minutes (negative once it has passed).
     */
    public static void trackSchedule(CalendarItem item) {
        if (item == null || item.getSchedule() == null || item.getSchedule().getDate() == null) {
            return;
        }
        Properties properties = itemProperties(item);
        long scheduledAt = item.getSchedule().getDate().getTime();
        properties.put("scheduled_at", scheduledAt);
        properties.put("minutes_from_now", (scheduledAt - System.currentTimeMillis()) / 60000L);
        send("calendar_item_schedule", properties);
    }

    /**
     * The meeting links the item carries, when it has any.
     */
    public static void trackMeeting(CalendarItem item) {
        if (item == null || item.getMeetingLink() == null || item.getMeetingLink().isEmpty()) {
            return;
        }
        Properties properties = itemProperties(item);
        properties.put("meeting_links", item.getMeetingLink().size());
        send("calendar_item_meeting", properties);
    }

    /**
     * The item's check-in button is shown.
     */
    public static void trackCheckInShown(CalendarItem item) {
        registerItem(item);
        send("check_in_shown", itemProperties(item));
    }

    /**
     * The item's join-meeting button is shown.
     */
    public static void trackJoinShown(CalendarItem item) {
        send("meeting_join_shown", itemProperties(item));
    }

    public static void handleActiveMeeting(CalendarItem item) {
        Properties properties = itemProperties(item);
        send("meeting_active", properties);
    }

    /**
     * A check-in attempt on the item starts.
     */
    public static synchronized void record(CalendarItem item) {
        registerItem(item);
        checkInStartedAt = System.currentTimeMillis();
        send("check_in_started", itemProperties(item));
    }

    public static synchronized void trackCheckInStarted() {
        checkInStartedAt = System.currentTimeMillis();
        send("check_in_started", new Properties());
    }

    public static void trackNearbyCount(int count, VymoLocation location) {
        Properties properties = locationProperties(location);
        properties.put("nearby_count", count);
        send("check_in_nearby", properties);
    }

    public static void trackLocationUnavailable(String source, int errorCode, VymoLocation location) {
        Properties properties = locationProperties(location);
        properties.put("source", source);
        properties.put("error_code", errorCode);
        send("check_in_location_unavailable", properties);
    }

    public static void trackSuccess(CheckInResponse response, CalendarItem item, VymoLocation location) {
        Properties properties = resultProperties(item, location);
        if (response != null) {
            properties.put("proximity", response.getProximity());
        }
        send("check_in_success", properties);
    }

    public static void trackFailure(CheckInResponse response, CalendarItem item, String source, int errorCode,
                                    VymoLocation location) {
        Properties properties = resultProperties(item, location);
        properties.put("source", source);
        properties.put("error_code", errorCode);
        if (response != null) {
            properties.put("error", response.getError());
        }
        send("check_in_failure", properties);
    }

    private static synchronized Properties resultProperties(CalendarItem item, VymoLocation location) {
        Properties properties = locationProperties(location);
        properties.putAll(itemProperties(item));
        long now = System.currentTimeMillis();
        if (checkInStartedAt > 0) {
            properties.put("duration", now - checkInStartedAt);
        }
        if (item != null && item.getCode() != null && shownAt.containsKey(item.getCode())) {
            properties.put("time_since_shown", now - shownAt.get(item.getCode()));
            // The state the list showed last, next to the state the check-in acted on.
            properties.put("shown_state", shownItems.get(item.getCode()).getState());
        }
        return properties;
    }

    private static Properties itemProperties(CalendarItem item) {
        Properties properties = new Properties();
        if (item != null) {
            properties.put("calendar_item_code", item.getCode());
            properties.put("calendar_item_state", item.getState());
        }
        return properties;
    }

    private static Properties locationProperties(VymoLocation location) {
        Properties properties = new Properties();
        if (location != null) {
            properties.put("latitude", location.getLatitude());
            properties.put("longitude", location.getLongitude());
            properties.put("accuracy", location.getAccuracy());
        }
        return properties;
    }

    private static void send(String event, Properties properties) {
        Analytics.with(VymoApplication.getAppContext()).track(event, properties);
    }
}
