/*
 * Holds only string constants, with no methods or state. They are grouped as machine codes under
 * ACTIONS, display labels under NAMES, values such as On and Off, and keys for permissions,
 * location work, meeting clicks, device details and acknowledgements. Values are plain strings, so
 * any comparison against them is case-sensitive. Two constants share the same text, which makes
 * them indistinguishable once stored as strings.
 */
package in.lansavik.android.base.util;

public class EventManager {

    /*
     * ACTIONS
     * */

    //SYSTEM ACTIONS
    public static final String CODE_NOTIFICATION = "notification";
    /**
     * Each CODE_ constant pairs with a NAME_ label below, e.g. "detect_item" with "Detect Item".
     */
    public static final String CODE_DETECT_ITEM = "detect_item";
    public static final String CODE_NETWORK = "network";
    public static final String CODE_GPS = "gps";

    //LOCATION RELATED ACTIONS
    public static final String CODE_VISIT_TRANSITION = "visit_transition";
    public static final String CODE_LOCATION = "location";
    public static final String CODE_MOCK_LOCATION = "mock_location";

    /*
     * NAMES
     * */

    //SYSTEM NAMES
    public static final String NAME_NOTIFICATION = "Notification";
    public static final String NAME_DETECT_ITEM = "Detect Item";
    public static final String NAME_NETWORK = "Network";
    /**
     * These three are lowercase keys even though they sit among the display names.
     */
    public static final String NETWORK_STATUS = "network_status";
    public static final String GPS_STATUS = "gps_status";
    public static final String GPS_SETTINGS = "gps_setting";

    //LOCATION RELATED NAMES
    public static final String NAME_VISIT_TRANSITION = "Visit transition";
    public static final String NAME_LOCATION = "Location";
    public static final String NAME_MOCK_LOCATION = "Mock Location";

    /*
     * VALUES
     * */
    public static final String ON = "On";
    /**
     * On and Off are capitalised, so a lowercase "on" will not match.
     */
    public static final String OFF = "Off";

    //DAISY CHAIN
    public static final String DAISY_CHAIN_DISCARD = "activity_discard";
    public static final String DAISY_CHAIN_COMPLETE = "activity_complete";

    /*
     * Value Types
     * */
    public static final String VALUE_TYPE_STRING = "string";

    // Background Location Permission Event
    public static final String ACCESS_BACKGROUND_LOCATION = "access_background_location";
    public static final String ACCESS_FINE_LOCATION = "access_fine_location";
    public static final String ACCESS_COARSE_LOCATION = "access_coarse_location";
    public static final String IGNORE_BATTERY_OPTIMIZATIONS = "ignore_battery_optimizations";

    public static final String LOCATION_WORKER = "location_worker";
    public static final String ALARM_TRIGGERED_LOCATION = "alarm_triggered_location";

    public static final String JOIN_MEETING_CLICK = "join_meeting_click";


    /**
     * The value is uppercase, unlike most keys here.
     */
    public static final String DEVICE_STATUS = "DEVICE_STATUS";

    //Device Details
    public static final String DEVICE_INFO = "device_info";
    /**
     * NOT_FOUND is display text rather than a lowercase key.
     */
    public static final String NOT_FOUND = "Not found";
    /*
     * Acknowledgement event
     * */
    public static final String NOTIFICATION_ACK = "NOTIFICATION_ACK";
    /**
     * Has the same value as CODE_NOTIFICATION, so the two cannot be told apart as strings.
     */
    public static final String NOTIFICATION = "notification";


}
