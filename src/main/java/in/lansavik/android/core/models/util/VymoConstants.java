/*
 * Holds the program's shared constant values and one lookup table. These are string keys, codes
 * and status texts, int request, result and status codes, durations, file extensions with MIME
 * types, and a dialing-code map. There are no methods; apart from field initializers, the only
 * code is the static initializer, which fills ISD_CODE_STRING_MAP once when the class is
 * initialized. Every field except LAN_EN, ONE_BYTE and ISD_CODE_STRING_MAP is a constant variable,
 * and its value is inlined where it is used, so code that reads one must be rebuilt after the
 * value changes. Reading only constant variables does not initialize the class, so the map may
 * still be unbuilt while code touches only those fields.
 */
package in.lansavik.android.core.models.util;

import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * All members are static and read through the class name; an instance would hold no state of its
 * own.
 */
public class VymoConstants {

    /**
     * Lowercase two-letter language texts; LAN_EN further down yields the same "en" at run time
     * rather than as a literal.
     */
    public static final String EN = "en";
    public static final String ES = "es";
    public static final String VI = "vi";
    public static final String TH = "th";
    public static final String JA = "ja";
    public static final String IN = "in";
    /**
     * Uppercase, unlike the lowercase language texts above; String.equals is case-sensitive, so
     * "su" does not equal SU.
     */
    public static final String SU = "SU";
    /**
     * Lowercase action verb, paired with ACTION_DECLINE further down; it differs from the
     * uppercase APPROVAL_* statuses and from the hyphenated "calendar-approved" text, so each
     * spelling equals only itself.
     */
    public static final String ACTION_APPROVE = "approve";
    /**
     * Same texts as SIFG_OPTION_NO and SIFG_OPTION_YES; string constant values are interned, so
     * these pairs compare equal even by reference.
     */
    public static final String NO = "no";
    public static final String YES = "yes";

    public static final String ACTIVITY = "activity";
    /**
     * HTTP method names in uppercase; a lowercase "get" would not equal GET.
     */
    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String KEY = "key";
    public static final String CLIENT_ID = "client_id";
    public static final String DOMAIN = "domain";
    public static final String AUTH_TOKEN = "auth_token";
    public static final String REFRESH_TOKEN = "refresh_token";
    public static final String CALL_LOG_PRODUCT_FLAVOUR = "with_call_log";
    /**
     * The two keys differ only by the "user_" part, so equals keeps the user-level and general
     * flags apart.
     */
    public static final String USER_CALL_HANDLING_V2 = "is_user_call_handling_v2";
    public static final String CALL_HANDLING_V2 = "is_call_handling_v2";
    public static final String DATA = "data";
    public static final String TYPE = "type";
    public static final String MIN = "min";
    public static final String MAX = "max";
    public static final String CODE = "code";
    public static final String CODES = "codes";
    public static final String MMD = "mmd";
    public static final String LOGS = "logs";
    public static final String LOG = "log";
    public static final String USERS = "users";
    public static final String NUMBER = "number";
    public static final String TYPE_CURRENCY = "currency";
    public static final String BY_TEAM = "by_team";
    public static final String LIST_PAGE_SIZE = "list_page_size";
    /**
     * Versions are digit Strings, so they compare with equals against text such as "2", not
     * against the int 2.
     */
    public static final String MEX_REQUEST_VERSION = "2";
    public static final String MEX_REQUEST_VERSION_1 = "1";
    public static final String CARD_TYPE = "card_type";
    public static final String LEAD = "lead";
    public static final String USER = "user";
    public static final String PRODUCT = "product";
    public static final String ACTIVITY_TYPE = "activity_type";
    public static final String APP = "app";
    /**
     * ANDROID is the capitalized "Android" while SOURCE_VALUE is the lowercase "android"; they are
     * not equal, so each must be used where its own spelling is expected.
     */
    public static final String ANDROID = "Android";
    public static final String SOURCE_VALUE = "android";
    /**
     * Locale.US.getLanguage() yields "en", the same text as EN, but because it comes from a method
     * call it is set during class initialization rather than inlined, and reading it initializes
     * the class and builds the dialing-code map.
     */
    public static final String LAN_EN = Locale.US.getLanguage();
    public static final String CSV = "csv";

    public static final String CODE_LOG_ACTIVITY = "log_activity";
    public static final String CODE_REMINDER = "reminder";
    public static final String CODE_SCHEDULE_ACTIVITY = "schedule_activity";
    public static final String CODE_CALL = "call";
    public static final String CODE_DELETE = "delete";
    public static final String CREATE_VO = "create_vo";

    public static final String LOBS = "lobs";

    public static final String LOB_TYPE = "lob_type";

    public static final String ERROR_STREAM_NULL = "error stream was null";
    public static final String INPUT_TOO_LONG = "input too long";
    public static final String INPUT_STREAM_NULL = "input stream was null";

    public static final String EMPTY_STRING = "";

    /**
     * Text forms matching Boolean.toString output, so Boolean.parseBoolean(TRUE) returns true;
     * parseBoolean ignores case, while equals against these texts does not.
     */
    public static final String FALSE = "false";

    public static final String TRUE = "true";

    /**
     * Call direction has three spellings in this class: "inbound_call" here, "Incoming" in
     * CALL_INCOMING and "incoming" in INCOMING_TYPE; none equals another, so a value must be
     * checked against the form it was produced with.
     */
    public static final String CALL_TYPE_INBOUND_CALL = "inbound_call";

    public static final String CALL_TYPE_OUTBOUND_CALL = "outbound_call";

    public static final String NAME = "name";

    public static final String ACTIVITY_STATE = "activity_state";

    public static final String APPROVER_GROUP = "approver_group";

    public static final String ACTIVITY_QUALIFICATION = "activity_qualification";

    public static final String USER_CODE = "user_code";

    public static final String REQUEST_CODE = "requestCode";

    public static final String INTENT_RESPONSE_DATA = "intent_response_data";

    public static final String ALL = "all";
    public static final String UPDATE_APPROVAL_COUNT = "update_approval_count";
    public static final String CALENDAR_ITEM = "calendar_item";
    public static final String ALARM_TRIGGER = "alarm_trigger";
    /**
     * ONE_MIN_MILLIS is 60 × ONE_SECOND, that is 60 × 1000 = 60,000.
     */
    public static final long ONE_SECOND = 1000;
    public static final long ONE_MIN_MILLIS = 60000;
    /**
     * The 1000L makes the product long: 24 × 60 × 60 × 1000 = 86,400,000, which would also fit in
     * int, so the suffix only matters if the factors grow.
     */
    public static final long ONE_DAY = 24 * 60 * 60 * 1000L;

    public static final int LAST_CAPTURED_LOCATIONS_BUFFER = 100;

    public static final String DISPOSITION = "disposition";
    public static final String CALL_DISPOSITION = "call_disposition";
    public static final String CALL_OUTCOME = "call_outcome";

    public static final String APPROVAL = "approval";
    /**
     * Holds a fully qualified key name, not the key value that the name refers to.
     */
    public static final String GCP_MAP_API_KEY_CONST = "com.google.android.geo.API_KEY";

    /**
     * The four-letter text "null", which is what String.valueOf gives for a null reference; a real
     * null reference does not equal it, and calling equals on a null reference throws
     * NullPointerException.
     */
    public static final String NULL = "null";

    public static final String GOAL_NAME = "goal_name";
    public static final String DISABLED = "disabled";
    public static final String INTERESTED = "interested";
    public static final String NOT_INTERESTED = "not_interested";
    public static final int LOCATION_BUNCH_SIZE = 5;
    /**
     * All factors are int, so 15 × 60 × 1000 = 900,000 and 30 × 60 × 1000 = 1,800,000 are computed
     * in int and then widened to long; they fit, but a product above 2,147,483,647 written this
     * way would wrap before widening, unlike the 1000L form in ONE_DAY.
     */
    public static final long FIFTEEN_MINUTE = 15 * 60 * 1000;
    public static final long THIRTY_MINUTE = 30 * 60 * 1000;

    public static final String ALLOW_CALLING = "allow_calling";
    public static final String ENABLE_CLICK_TO_CALL = "enable_click_to_call";

    public static final String ACTIVITY_DETAILS_NOTIFICATION = "activity_details_notification";

    public static final String DAISY_CHAIN = "daisy_chain";

    public static final String HOST_AUTH_SESSION = "auth_session";

    public static final String ALTERNATE_NUMBER = "alternate_number";

    public static final String ALTERNATE_NUMBERS = "alternate_numbers";

    public static final String ALTERNATE_PHONE = "alternate_phone";
    public static final String EXTERNAL_ID = "external_id";

    public static final String VO = "vo";

    public static final String VO_NAME = "vo_name";
    public static final String VO_CREATE = "vo_create";
    public static final String VO_STATE_UPDATE = "vo_state_update";

    public static final String RECONCILE_GEOFENCE_STATES = "RECONCILE_GEOFENCE_STATES";
    /**
     * LOCATION_UPDATE_FASTEST_INTERVAL below is half of this value, 5000 against 10000.
     */
    public static final long LOCATION_UPDATE_INTERVAL = 10000;

    public static final long LOCATION_UPDATE_FASTEST_INTERVAL = 5000;
    /**
     * If this id is passed to Service.startForeground it has to stay non-zero, since that call
     * rejects an id of 0.
     */
    public static final int VYMO_FOREGROUND_SERVICE_NOTIFICATION_ID = 1111;
    /**
     * Here 0 means enabled and 1 disabled, the reverse of reading 0 as false, so compare against
     * these names rather than testing a value for zero.
     */
    public static final int LOCATION_ENABLED = 0;

    public static final int LOCATION_DISABLED = 1;

    /**
     * Computed in int as 10 × 60 × 1000 = 600,000, sixty times LOCATION_UPDATE_INTERVAL.
     */
    public static final long DEFAULT_LOCATION_UPDATE_INTERVAL = 10 * 60 * 1000;

    public static final String LOCATION = "location";
    public static final String ADDRESS = "address";
    public static final String ADDRESS_LINE_1 = "address_line_1";
    public static final String ADDRESS_LINE_2 = "address_line_2";

    public static final String GOOD = "good";

    public static final String BAD = "bad";

    public static final String ACTION_DECLINE = "decline";

    public static final String ACTION_BUTTONS = "action_buttons";

    public static final String ACTION_STATUS = "action_status";

    /**
     * Uppercase status texts; they do not equal the lowercase ACTION_APPROVE or ACTION_DECLINE
     * verbs or the hyphenated calendar-* texts.
     */
    public static final String APPROVAL_PENDING = "APPROVAL_PENDING";

    public static final String APPROVAL_APPROVED = "APPROVAL_APPROVED";

    public static final String APPROVAL_DECLINED = "APPROVAL_DECLINED";

    public static final String APPROVAL_CALENDAR_ITEM = "approval_calendar_item";

    /**
     * PAGE_NO_COUNT starts at 1, not 0; PAGE_SIZE_COUNT matches APPROVAL_PAGE_LIMIT at 50, while
     * PAGE_LIMIT_COUNT is 10.
     */
    public static final int PAGE_LIMIT_COUNT = 10;

    public static final int PAGE_SIZE_COUNT = 50;

    public static final int PAGE_NO_COUNT = 1;

    public static final int DEFAULT_APP_VERSION = 0;
    public static final String RELEASE = "release";

    public static final String ENABLE_APPROVAL = "enable_approval";

    public static final String MODULE_CODE = "module_code";
    /**
     * Holds "user", the same text as USER and CELEBRATION_DISMISS_SOURCE_USER, while
     * MODULE_NAME_USER is the capitalized "User"; equals tells the two forms apart.
     */
    public static final String MODULE_CODE_USER = "user";
    public static final String MODULE_NAME_USER = "User";

    public static final String TASK = "task";

    public static final String CELEBRATION_DISMISS_SOURCE_USER = "user";

    /**
     * Dismissal sources are "user" and "timer"; the threshold declared next is 7 × 1000L = 7,000.
     */
    public static final String CELEBRATION_DISMISS_SOURCE_TIMER = "timer";

    public static final long THRESHOLD_TIME_FOR_AUTO_DISMISSAL_OF_CELEBRATION = 7 * 1000L; //7 seconds * 1000 milliseconds.

    public static final int REQUEST_RECEIVED_ADAPTER = 1001;
    public static final int REQUEST_SENT_ADAPTER = 1002;
    public static final int APPROVAL_PAGE_LIMIT = 50;
    public static final String FAILED = "failed";
    public static final String SUCCESS = "success";
    public static final String ADD_SUCCESS = "add_success";
    public static final int REQUEST_SHOW_CELEBRATION = 60432;
    public static final String CACHED_PAGES = "cached_pages";

    /**
     * "COMPLETE" here and COMPLETED further down differ by one letter, and equals treats them as
     * different texts.
     */
    public static final String OPEN = "OPEN";
    public static final String COMPLETE = "COMPLETE";

    /**
     * Extensions are lowercase and carry no leading dot, so for "report.PDF" the text after the
     * last dot has to be lowercased to "pdf" before it equals PDF.
     */
    public static final String DOC = "doc";
    public static final String DOCX = "docx";
    public static final String ODT = "odt";
    public static final String PDF = "pdf";
    public static final String TXT = "txt";
    public static final String PPT = "ppt";
    public static final String PPTX = "pptx";
    public static final String HEIC = "heic";
    public static final String HEIF = "heif";
    public static final String JPG = "jpg";
    public static final String JPEG = "jpeg";
    public static final String PNG = "png";
    public static final String SVG = "svg";
    public static final String XLS = "xls";
    public static final String XLSX = "xlsx";

    /**
     * MIME types pair with the extensions above only by name: MIME_CODE_IMAGE serves both JPG and
     * JPEG, CSV has two MIME texts, ODS and ODP have MIME texts but no extension constant, and GIF
     * has no MIME constant.
     */
    public static final String MIME_CODE_DOC = "application/msword";
    public static final String MIME_CODE_DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    public static final String MIME_CODE_ODT = "application/vnd.oasis.opendocument.text";
    public static final String MIME_CODE_PDF = "application/pdf";
    public static final String MIME_CODE_TEXT = "text/plain";
    public static final String MIME_CODE_PPT = "application/vnd.ms-powerpoint";
    public static final String MIME_CODE_PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
    public static final String MIME_CODE_HEIC = "image/heic";
    public static final String MIME_CODE_IMAGE = "image/jpeg";
    public static final String MIME_CODE_PNG = "image/png";
    public static final String MIME_CODE_SVG = "image/svg+xml";
    public static final String MIME_CODE_XLS = "application/vnd.ms-excel";
    public static final String MIME_CODE_HEIF = "image/heif";
    public static final String MIME_CODE_XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    public static final String MIME_CODE_CSV = "text/csv";
    /**
     * Does not equal MIME_CODE_CSV, so a check against one of the two CSV texts does not cover the
     * other.
     */
    public static final String MIME_CODE_CSV_2 = "text/comma-separated-values";
    public static final String MIME_CODE_ODS = "application/vnd.oasis.opendocument.spreadsheet";
    public static final String MIME_CODE_ODP = "application/vnd.oasis.opendocument.presentation";
    /**
     * The key texts do not follow the field names exactly: JAVASCRIPT_ENABLED holds the shorter
     * "js_enabled".
     */
    public static final String DOM_STORAGE_ENABLED = "dom_storage_enabled";
    public static final String JAVASCRIPT_ENABLED = "js_enabled";
    /**
     * Starts with the text of the base periodic tag declared further down, so only a whole-string
     * comparison separates the two.
     */
    public static final String PERIODIC_WORK_MANAGER_SYNC = "periodic_work_manager_sync";
    public static final String SHOW_MODULES = "show_modules";
    public static final String NO_SEARCH_BAR = "show_search_bar";
    public static final String VYMO_VERIFICATIONS = "vymo_verification";

    /**
     * Consecutive codes 11101 to 11103, kept apart from the 604xx request codes.
     */
    public static final int PERMISSION_REQUEST_BLUETOOTH = 11101;
    public static final int REQUEST_CODE_BLUETOOTH = 11102;
    public static final int PERMISSION_REQUEST_EXTERNAL_STORAGE = 11103;
    public static final int REQUEST_CODE_ACTIVITY_PENDING = 60420;
    public static final String VYMO = "Vymo";
    public static final String INPUTS = "inputs";

    public static final String SILENT_NOTIFICATION = "silent_notification";
    public static final String SEND_DETECT_EVENT_DATA = "SEND_DETECT_EVENT_DATA";
    public static final String BIOMETRIC_NOTIFICATION = "Biometric_notification";
    /**
     * Distinct status codes 1001 to 1004; 1001 and 1002 are also the values of
     * REQUEST_RECEIVED_ADAPTER and REQUEST_SENT_ADAPTER, so a bare number does not show which
     * group it came from.
     */
    public static final int BIOMETRIC_ENABLED = 1001;
    public static final int BIOMETRIC_NOT_ENABLED = 1002;
    public static final int BIOMETRIC_NOT_ENROLLED = 1003;
    public static final int BIOMETRIC_NOT_SUPPORTED = 1004;
    public static final String VYMO_CHAT_MODE = "vymo_chat_mode";
    public static final String VYMO_MEETING_URL = "vymo_meeting_url";
    public static final String VYMO_MEETING_MODE = "vymo_meeting_mode";
    public static final String GMAIL = "gmail";
    public static final String LW_DATE = "lw_date";
    public static final int LW_LIST_UPDATED = 60431;
    public static final String IS_CHECK_IN = "is_check_in";
    public static final String IS_USER_CARD_FROM_HELLO_SCREEN = "is_user_card_from_hello_screen";

    public static final String INPUT_FIELD_VALUE = "input_field_value";

    public static final String NETWORK_NOT_AVAILABLE = "Network not available";
    public static final int ATC_LIST_UPDATED = 60421;
    public static final String PENDING_DISPOSITION_LIST = "pending_disposition_list";
    /**
     * GEOFENCE_TYPE_CALENDAR holds "calendar_item", the same text as CALENDAR_ITEM, so equals
     * cannot distinguish those two.
     */
    public static final String GEOFENCE_TYPE_VO_LOCATION = "vo_location";
    public static final String GEOFENCE_TYPE_V1_ACTIVITY = "v1_activity";
    public static final String GEOFENCE_TYPE_CALENDAR = "calendar_item";
    public static final String GEOFENCE_TYPE_VO_MEETING = "vo_meeting";
    /**
     * Computed in int as 60 × 60 × 1000 = 3,600,000 and then widened; it equals
     * DEFAULT_SYNC_PERIOD_MILLIS at the default period.
     */
    public static final long ONE_HOUR = 60 * 60 * 1000;
    public static final int REQUEST_CODE_EMAIL_VERIFICATION_ACTIVITY = 60401;
    public static final String DISPOSITION_TYPE = "disposition_type";
    public static final int VYMO_VERIFIED_COUNT = 3;
    public static final String CALL_LOGS = "call_logs";
    public static final String CARD_TYPE_ISOLN_HELLO_CARD = "isoln_hello_card";

    public static final String IS_EDIT = "is_edit";
    public static final String CS_EMAIL = "cs_email";
    public static final String CS_WHATSAPP = "cs_whatsapp";
    public static final String CS_WHATSAPP_DEVICE = "cs_whatsapp_device";
    public static final String CS_SMS = "cs_sms";
    public static final String CS_SMS_DEVICE = "cs_sms_device";

    public static final String RECEIVED = "received";
    public static final String SENT = "sent";
    /**
     * Uppercase like OPEN and COMPLETE; "COMPLETED" here is not "COMPLETE".
     */
    public static final String LOGGED = "LOGGED";
    public static final String COMPLETED = "COMPLETED";

    /**
     * Uppercase counterparts of SUCCESS and FAILED; equalsIgnoreCase matches "SUCCESS" with
     * "success", equals does not.
     */
    public static final String PENDING_CAPS = "PENDING";
    public static final String SUCCESS_CAPS = "SUCCESS";
    public static final String FAILED_CAPS = "FAILED";
    public static final String ERROR = "error";
    public static final int REQUEST_LOG_CALENDAR_ITEM_ACTIVITY_FOR_BULK_FORM = 71112;
    public static final String IS_NEW_TAG = "is_new_tag";
    public static final String IS_DETECT = "is_detect";
    /**
     * Android's Activity.RESULT_OK is -1 and RESULT_CANCELED is 0, so positive result codes such
     * as 70110, 70100, 20201 and 20299 stay distinct from both.
     */
    public static final int RESULT_CODE_BACK_TO_FORM = 70110;
    public static final String AUTOMATION_INSTALLER_PACKAGE_NAME = "in.lansavik.automation";
    public static final String METRIC = "metric";
    public static final String REQUIRES_AUTH = "requires_auth";

    public static final String RETRY_CONTENT = "RETRY_CONTENT";
    public static final String RETRY_REFERRAL = "RETRY_REFERRAL";
    public static final String PENDING_UPDATE = "PENDING_UPDATE";
    public static final String EXTERNAL = "external";
    public static final String MANDATORY = "mandatory";
    public static final String OPTIONAL = "optional";
    public static final int TOOL_TIP_DISPLAY_COUNT = 3;
    /**
     * Int series continued by TYPE_DESCRIPTION = 2 further down, giving 0, 1 and 2.
     */
    public static final int TYPE_ASSIGNED = 0;
    public static final int TYPE_MEETING = 1;
    public static final String SUB_TITLE = "sub_title";
    public static final int REQUEST_SCHEDULE_LOG_CALENDAR_ITEM_ACTIVITY = 60405;
    public static final int REQUEST_UPDATE_CALENDAR_ITEM_ACTIVITY = 60406;
    /**
     * SORT_TYPE_FILTER is camelCase "sortType", not snake_case, so "sort_type" would not match it.
     */
    public static final String SORT_FILTER = "sort";
    public static final String SORT_TYPE_FILTER = "sortType";

    /**
     * Int forms 0 and 1 sit beside the string forms "incoming" and "outgoing"; neither form equals
     * the other, so converting between them has to be explicit.
     */
    public static final int INCOMING_CHAT = 0;
    public static final int OUTGOING_CHAT = 1;
    public static final String INCOMING_TYPE = "incoming";
    public static final String OUTGOING_TYPE = "outgoing";
    /**
     * Calendar statuses are lowercase and hyphenated; CALENDAR_DECLINE and CALENDAR_APPROVE hold
     * the past-tense texts "calendar-declined" and "calendar-approved".
     */
    public static final String CALENDAR_PENDING = "calendar-pending";
    public static final String CALENDAR_COMPLETED = "calendar-completed";
    public static final String CALENDAR_CREATED = "calendar-created";
    public static final String CALENDAR_DECLINE = "calendar-declined";
    public static final String CALENDAR_APPROVE = "calendar-approved";
    public static final String CALENDAR_CANCELLED = "calendar-cancelled";
    public static final String CALENDAR_REASSIGNED = "calendar-reassigned";
    public static final String CALENDAR_EDITED = "calendar-edited";
    public static final String CALENDAR_RESCHEDULED = "calendar-rescheduled";
    public static final String CALENDAR_LOGGED = "calendar-logged";

    public static final int TYPE_DESCRIPTION = 2;
    public static final String MEMO_FIELD = "activitydetails_dcv412a0ei";

    public static final String GOOGLE_CALENDAR_ICON = "google";
    public static final String O365_CALENDAR_ICON = "o365_calendar";
    public static final String O365_EMAIL_ICON = "o365_email";
    public static final String ZOOM_ICON = "zoom";
    public static final String WEBEX_ICON = "webex";
    public static final int GOOGLE_LOGO_EXTRA_HEIGHT = 20;

    public static final int DEFAULT_SYNC_PERIOD = 60; //minutes

    /**
     * Evaluated in int: 60 × 60 × 1000 = 3,600,000. Raising DEFAULT_SYNC_PERIOD above 35,791 would
     * overflow, since 35,792 × 60,000 = 2,147,520,000 exceeds 2,147,483,647.
     */
    public static final int DEFAULT_SYNC_PERIOD_MILLIS = DEFAULT_SYNC_PERIOD * 60 * 1000;

    public static final String SHARE_CONTENT = "Share Content";
    public static final String SHARE = "share";

    public static final String VYMO_2_0 = "vymo_2_0";


    /**
     * These keys are unseparated, unlike FIRST_NAME "first_name", LAST_NAME "last_name" and
     * EMAIL_ID "email_id" further down; each pair holds different texts.
     */
    public static final String FIRSTNAME = "firstname";
    public static final String LASTNAME = "lastname";
    public static final String EMAILID = "emailid";
    public static final String MOBILENUMBER = "mobilenumber";
    public static final String CANCELLED = "CANCELLED";
    /**
     * Float form of 86,400,000, which float holds exactly; float has a 24-bit significand, so
     * results built from it past 16,777,216 can round, unlike the long ONE_DAY.
     */
    public static final float DAY_MILLISECOND = 24 * 60 * 60 * 1000f;
    public static final String STATE = "state";
    public static final String STATE_UPDATE = "state_update";
    public static final String LEAD_STATE_UPDATE = "lead_state_update";
    public static final String CALL_HANDLING_LEAD_STATE_UPDATE = "call_handling_lead_state_update";
    public static final String STATIONARY = "STATIONARY";
    public static final String REVERSE_GEO_CODE_TIME = "reverse_geo_code_time";
    /**
     * Int 30 × 1000 = 30,000, the same number as USER_HIERARCHY_SYNC_DEFAULT_RETRY_ON_FAILURE,
     * which is a long.
     */
    public static final int MAX_ATC_TIME_ELAPSED = 30 * 1000;
    public static final String SELECTED = "selected";
    /**
     * Only DEFAULT_RADIUS_IN_METERS names its unit; NEARBY_RADIUS_DEFAULT is 2500 with no unit
     * stated here.
     */
    public static final int NEARBY_RADIUS_DEFAULT = 2500;
    public static final int DEFAULT_RADIUS_IN_METERS = 200;
    /**
     * 16 × 1024 × 1024 = 16,777,216, well inside int range.
     */
    public static final int MAX_ALLOWED_CHAR = 16 * 1024 * 1024;
    public static final String SYSTEM = "system";
    /**
     * These texts equal YES, NO and NONE, so values from either set compare equal.
     */
    public static final String SIFG_OPTION_YES = "yes";
    public static final String SIFG_OPTION_NO = "no";
    public static final String SIFG_OPTION_NONE = "none";
    public static final String POPUP = "popup";
    public static final String EXCEPTION_DESCRIPTION_LEAD_LIST = "exception_description_lead_list";

    public static final String BIRTHDAY_TITLE = "title_name";
    public static final String EXTERNAL_OTP = "EXTERNAL_OTP";
    public static final String VYMO_OTP = "VYMO_OTP";
    public static final String AVAILABLE_OPTIONS = "available_options";
    public static final String GIF = "gif";


    public static final String BELRABEX = "BELRABEX";
    public static final String HDFC_EKYC = "HDFC_EKYC";

    /**
     * Same text "standard" as MENU_ITEM_TYPE_STANDARD, so the two cannot be told apart by value.
     */
    public static final String STANDARD = "standard";
    public static final String MS_TEAMS = "ms_teams";
    public static final String SOURCE = "source";
    public static final String SOURCE_EMAIL = "email";
    public static final String SOURCE_CALENDAR = "calendar";
    public static final String IS_SUMITOMO = "sumitomolife";

    public static final String DEDUP_STATUS = "dedup_status";
    public static final String DEDUP_SKIP = "dedup_skip";

    public static final String FALLBACK = "fallback";

    public static final String REQUIRES_USER_CODE = "requires_user_code";

    public static final String MENU_ITEM_TYPE_STANDARD = "standard";
    public static final String MENU_ITEM_TYPE_EMBEDDED_WEBVIEW = "embedded_webview";
    public static final String MENU_ITEM_TYPE_BROWSER_WEBVIEW = "browser_webview";

    /**
     * Has no leading underscore, so appending it to a code "phone" gives "phonededup", whereas
     * VO_MODULES_INPUT_FIELD_CODE starts with one and gives "phone_vo_modules".
     */
    public static final String DEDUP_SUFFIX_IN_INPUTFIELD_CODE = "dedup";
    /**
     * The 604xx request codes are spread through the class rather than kept in one block, so the
     * whole class shows which numbers are in use.
     */
    public static final int REQUEST_CODE_DOCUMENT_PICK = 60425;
    public static final int REQUEST_CODE_MULTIMEDIA_PHOTO_CROP = 60430;
    public static final int REQUEST_CODE_MULTIMEDIA_GALLERY_CROP = 60431;
    public static final int REQUEST_CODE_MULTIMEDIA_PHOTO_CAPTURE = 60423;
    public static final int REQUEST_CODE_MULTIMEDIA_PHOTO_PICK = 60424;
    public static final int REQUEST_CODE_EDIT_PHOTO = 60427;
    public static final String VO_EDIT_NO_FORM = "vo_edit_no_form";
    public static final String SELF_EDIT_NO_FORM = "self_edit_no_form";
    public static final String MAPPING_EDIT_NO_FORM = "mapping_edit_no_form";

    public static final String USER_360_DETAILS_ACTIVITY = "user_360_details_Activity";

    public static final String SORTS = "sorts";
    public static final String HOST_HOME = "home";
    public static final String ASSIGN = "assign";
    public static final String LINKS_NAME = "links_name";
    public static final String LINKS = "links";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String TEXT = "text";
    public static final String WHITE_ABC = "abc";

    public static final String USER_CLICKED_OIF="user_clicked_oif";

    public static final String COMPLETED_ACTIVITY = "Completed Activities";
    public static final String LIST_ITEM_VIEW_MODEL = "list_item_view_model";
    public static final String TASK_TYPE_MISSED_CALL = "missed_call";
    public static final String CARD_METRICS = "metrics";

    public static final String VO_MODULES_INPUT_FIELD_CODE = "_vo_modules";

    public static final String JALMETOR_DISPOSITION = "jalmetor_disposition";
    /**
     * Long arithmetic: 16 × 60 × 60 × 1000 = 57,600,000.
     */
    public static final long MAX_DELAYED_RETRY_FOR_FAILURE = 16 * 60 * 60 * 1000L;
    public static final String DISABLE_DRILLDOWN = "disable_drilldown";
    public static final String USER_HIERARCHY_COUNT = "user_hierarchy_count";
    /**
     * 30 × 1000L = 30,000.
     */
    public static final long USER_HIERARCHY_SYNC_DEFAULT_RETRY_ON_FAILURE = 30 * 1000L;
    public static final int REQUEST_CODE_PHONE_VERIFICATION_ACTIVITY = 60400;
    public static final int REQUEST_CODE_MANDATORY_LOCATION_PINNING_ACTIVITY = 60402;
    public static final int REQUEST_USER_AGREEMENT = 60403;
    public static final int REQUEST_BUSINESS_TRENDS = 60404;
    public static final int RESULT_CODE_DRAFT = 70100;

    /**
     * Capitalized call types "Missed", "Incoming" and "Outgoing", distinct from the lowercase call
     * texts elsewhere in this class.
     */
    public static final String CALL_MISSED = "Missed";
    public static final String CALL_INCOMING = "Incoming";
    public static final String CALL_OUTGOING = "Outgoing";

    public static final int ERROR_CODE_LEAD_VERSION_MISMATCH = 409001;

    public static final String GEO_EMAIL_ID = "someone+geo@company.example";
    /**
     * The two prefixes differ only in "-" versus "_", and the extension includes its dot, unlike
     * TXT; "logs_" + "123" + ".txt" gives "logs_123.txt".
     */
    public static final String SEND_ERROR_LOGS_BY_USER_TITLE = "logs-";
    public static final String SEND_ERROR_LOGS_BY_USER_FILE_TITLE = "logs_";
    public static final String SEND_ERROR_LOGS_BY_USER_FILE_EXTENSION = ".txt";
    /**
     * Four combinations of MANDATORY or OPTIONAL with SINGLE or MULTIPLE, all uppercase with
     * underscores.
     */
    public static final String LOCATION_TAG_TYPE_MANDATORY_SINGLE = "MANDATORY_SINGLE";
    public static final String LOCATION_TAG_TYPE_OPTIONAL_SINGLE = "OPTIONAL_SINGLE";
    public static final String LOCATION_TAG_TYPE_MANDATORY_MULTIPLE = "MANDATORY_MULTIPLE";
    public static final String LOCATION_TAG_TYPE_OPTIONAL_MULTIPLE = "OPTIONAL_MULTIPLE";


    // Work manager one time tag
    public static final String ONE_TIME_VYMO_WORK_MANAGER_TAG = "onetime_work_manager";
    /**
     * Every tag in this group begins with the base one-time tag's text, so a prefix or contains
     * test on the base tag matches all of them; only equals tells them apart.
     */
    public static final String ONE_TIME_VYMO_WORK_MANAGER_TAG_LOGOUT ="onetime_work_manager_logout";
    public static final String ONE_TIME_VYMO_WORK_MANAGER_TAG_REFERRAL = "onetime_work_manager_referral";
    public static final String ONE_TIME_VYMO_WORK_MANAGER_TAG_PUSHNOTIFICATIONHANDLER_SERVICE="onetime_work_manager_pushnotificationhandler";
    public static final String ONE_TIME_VYMO_WORK_MANAGER_TAG_VYMOPINNEDLOCATION_SERVICE = "onetime_work_manager_vymopinnedlocationservice";
    public static final String ONE_TIME_VYMO_WORK_MANAGER_TAG_ACTIVITY_RECOGNITION_SERVICE = "onetime_work_manager_activity_recognition_service_tag";
    public static final String ONE_TIME_VYMO_WORK_MANAGER_TAG_BASEPUSHNOTIFICATION_SERVICE = "onetime_work_manager_basepushnotificationservice";
    public static final String ONE_TIME_VYMO_WORK_MANAGER_TAG_EVENT_SERVICE = "onetime_work_manager_eventservice";
    public static final String ONE_TIME_VYMO_WORK_MANAGER_TAG_VYMOCONTENT_SERVICE="onetime_work_manager_vymocontentservice";
    public static final String ONETIME_WORK_MANAGER_ATC_MIGRATION_WORKER = "onetime_work_manager_atc_migration_worker";

    //Work Manager Periodic tags
    public static final String PERIODIC_VYMO_WORK_MANAGER_TAG="periodic_work_manager";
    /**
     * Begins with the base periodic tag's text, as PERIODIC_WORK_MANAGER_SYNC does, while the
     * work-hours tag does not.
     */
    public static final String PERIODIC_WORK_MANAGER_LOCATION = "periodic_work_manager_location";
    public static final String PERIODIC_WORK_HOURS_WORK_MANAGER_TAG="periodic_work_hours_work_manager_tag";

    public static final String VO_ID = "vo_id";
    /**
     * A boxed Integer, so it is not a constant variable; 1024 lies outside the -128 to 127 range
     * Integer.valueOf must cache, so == between separately boxed 1024 values can be false, while
     * equals or an intValue comparison is exact.
     */
    public static final Integer ONE_BYTE = 1024;

    public static final String EMAIL_ID = "email_id";
    public static final String EMAIL_DATE = "email_date";

    public static final String LEAD_IDS = "lead_ids";
    public static final String ADD_LEAD = "add_lead";
    public static final String ADD_NEW = "add_new";

    /**
     * Small permission request codes 31 and 32, apart from the 604xx range.
     */
    public static final int PERMISSIONS_REQUEST_PHONE_CALL = 31;
    public static final String LOGIN_IN_PROGRESS = "loginInProgress";

    public static final String DNC_HEADER_TEXT="dnc_header_text";
    public static final String DNC_BODY_TEXT="dnc_body_text";
    public static final String DNC_LINK="dnc_link";
    public static final int PERMISSIONS_REQUEST_BACKGROUND_LOCATION = 32;

    public static final String NONE = "none";
    public static final String LOST_STATE = "lost_states";
    public static final String WON_STATE = "won_states";
    /**
     * Exact doctype text; equals or startsWith against it is case- and spacing-sensitive, so
     * "<!doctype html>" would not match.
     */
    public static final String CONST_DOCTYPE_HTML = "<!DOCTYPE html>";

    public static final String PATH_OKTA_AUTH_SESSION = "okta_auth_session";

    public static final String PROTOCOL_VYMO = "VYMO_LOGIN";
    public static final String PROTOCOL_LDAP = "LDAP";
    public static final String PROTOCOL_EXTERNAL_AUTH = "EXTERNAL_AUTH";
    public static final int DEFAULT_MAX_USER_PIN_ATTEMPTS = 5;

    /**
     * Most request codes in this block sit between 60407 and 60437; RESULT_CODE_IN_APP_UPDATE at
     * 60470 and REQUEST_SHOW_BOTTOM_SHEET at 60480 lie outside that run.
     */
    public static final int REQUEST_CODE_AADHAAR_QR_CAPTURE = 60417;
    public static final int REQUEST_CODE_SFDC_OAUTH = 60430;
    public static final int REQUEST_CODE_AD_OAUTH = 60426;
    public static final int RESULT_CODE_IN_APP_UPDATE = 60470;
    public static final int REQUEST_CODE_SAML_OAUTH = 60412;
    public static final int REQUEST_CODE_USER_OTP_AUTH = 60437;
    public static final int REQUEST_CODE_USER_PIN_AUTH = 60435;
    public static final int REQUEST_CODE_SALES_FORCE_LOGIN = 60422;
    public static final int REQUEST_CODE_WEBVIEW = 60419;
    public static final int REQUEST_CODE_PHOTO_CAPTURE = 60407;
    public static final int REQUEST_CODE_PHOTO_PICK = 60408;
    public static final int REQUEST_CODE_ACTIVITY_ADD = 60409;
    public static final int REQUEST_CODE_ADD_LEAD = 60410;
    public static final int REQUEST_CODE_INPUTFIELD = 60411;
    public static final int REQUEST_CODE_LOAD_LIST = 60413;
    public static final int REQUEST_CODE_ACTIVITY_DETAILS = 60414;
    public static final int REQUEST_CODE_ACTIVITY_UPDATE = 60415;
    public static final int REQUEST_CODE_ACTIVITY_MEETING_UPDATE = 60416;
    public static final int REQUEST_CODE_REASSIGN_LEAD = 60428;
    public static final int REQUEST_CODE_AMS_ACTIVITY_UPDATE = 60429;
    public static final int REQUEST_GOAL_SETTING_ACTIVITY = 60434;
    public static final int REQUEST_SHOW_BOTTOM_SHEET = 60480;


    public static final int REQUEST_CODE_USER_PERMISSIONS = 60418;

    /**
     * Retry limits are small counts: 2 here and in MAX_PER_PAGE_RETRY_COUNT.
     */
    public static final int USER_PERMISSION_REQUEST_RETRY_COUNT = 2;

    public static final int RESULT_CODE_SUB_TASKS = 20201;
    public static final int RESULT_CODE_AUTHORIZE_TRANSACTION = 20299;
    /**
     * All four share the prefix "pending_item_type_", so a startsWith test on that prefix matches
     * each of them.
     */
    public static final String PENDING_ITEM_TYPE_LEAD = "pending_item_type_lead";
    public static final String PENDING_ITEM_TYPE_ATC = "pending_item_type_atc";
    public static final String PENDING_ITEM_TYPE_MO = "pending_item_type_mo";
    public static final String PENDING_ITEM_TYPE_GENERIC = "pending_item_type_generic";

    public static final String NOTIFICATION = "notification";
    public static final String DETECT_VERIFICATIONS = "detect_verifications";
    public static final String PHONE = "phone";
    public static final String EMAIL = "email";
    public static final int MAX_PER_PAGE_RETRY_COUNT = 2;

    public static final String SCHEDULE = "schedule";
    /**
     * Capitalized "Update", so equals("update") is false.
     */
    public static final String UPDATE = "Update";
    /**
     * The text "OK", not a numeric status; compare it with equals, not against an int.
     */
    public static final String STATUS_CODE_OK = "OK";
    public static final String DATE_FORMAT_RELATIVE = "relative";
    /**
     * camelCase keys "startDate" and "endDate", unlike the snake_case keys most fields here use,
     * so a lookup with "start_date" would miss.
     */
    public static final String START_DATE = "startDate";
    public static final String END_DATE = "endDate";

    /**
     * Maps a dialing code with its leading plus, such as "+91", to a label such as "IN (+91)". get
     * matches whole keys only, so "91" without the plus returns null, and no prefix matching
     * happens here.
     */
    public static LinkedHashMap<String, String> ISD_CODE_STRING_MAP;

    // Dialing codes shown as "<country> (<code>)"; later entries replace earlier ones sharing a code
    static {
        // LinkedHashMap iterates in first-insertion order, and putting an existing key again
        // replaces its value without moving it; that governs the five codes put twice below.
        ISD_CODE_STRING_MAP = new LinkedHashMap<>();
        ISD_CODE_STRING_MAP.put("+971", "AE (+971)");
        ISD_CODE_STRING_MAP.put("+65", "SG (+65)");
        ISD_CODE_STRING_MAP.put("+852", "HK (+852)");
        // "+1" is its own key; longer codes starting with 1, such as "+1684" or "+1876", are
        // separate keys that get("+1") never returns.
        ISD_CODE_STRING_MAP.put("+1", "US (+1)");
        ISD_CODE_STRING_MAP.put("+44", "GB (+44)");
        ISD_CODE_STRING_MAP.put("+91", "IN (+91)");
        ISD_CODE_STRING_MAP.put("+66", "TH (+66)");
        ISD_CODE_STRING_MAP.put("+974", "QA (+974 )");
        ISD_CODE_STRING_MAP.put("+86", "CN (+86)");
        ISD_CODE_STRING_MAP.put("+93", "AF (+93)");
        ISD_CODE_STRING_MAP.put("+355", "AL (+355)");
        ISD_CODE_STRING_MAP.put("+213", "DZ (+213)");
        ISD_CODE_STRING_MAP.put("+1684", "AS (+1684)");
        ISD_CODE_STRING_MAP.put("+376", "AD (+376)");
        ISD_CODE_STRING_MAP.put("+244", "AO (+244)");
        ISD_CODE_STRING_MAP.put("+1264", "AI (+1264)");
        ISD_CODE_STRING_MAP.put("+672", "AQ (+672)");
        ISD_CODE_STRING_MAP.put("+1268", "AG (+1268)");
        ISD_CODE_STRING_MAP.put("+54", "AR (+54)");
        ISD_CODE_STRING_MAP.put("+374", "AM (+374)");
        ISD_CODE_STRING_MAP.put("+297", "AW (+297)");
        ISD_CODE_STRING_MAP.put("+61", "AU (+61)");
        ISD_CODE_STRING_MAP.put("+43", "AT (+43)");
        ISD_CODE_STRING_MAP.put("+994", "AZ (+994)");
        ISD_CODE_STRING_MAP.put("+1242", "BS (+1242)");
        ISD_CODE_STRING_MAP.put("+973", "BH (+973)");
        ISD_CODE_STRING_MAP.put("+880", "BD (+880)");
        ISD_CODE_STRING_MAP.put("+1246", "BB (+1246)");
        ISD_CODE_STRING_MAP.put("+375", "BY (+375)");
        ISD_CODE_STRING_MAP.put("+32", "BE (+32)");
        ISD_CODE_STRING_MAP.put("+501", "BZ (+501)");
        ISD_CODE_STRING_MAP.put("+229", "BJ (+229)");
        ISD_CODE_STRING_MAP.put("+1441", "BM (+1441)");
        ISD_CODE_STRING_MAP.put("+975", "BT (+975)");
        ISD_CODE_STRING_MAP.put("+591", "BO (+591)");
        ISD_CODE_STRING_MAP.put("+387", "BA (+387)");
        ISD_CODE_STRING_MAP.put("+267", "BW (+267)");
        ISD_CODE_STRING_MAP.put("+55", "BR (+55)");
        ISD_CODE_STRING_MAP.put("+673", "BN (+673)");
        ISD_CODE_STRING_MAP.put("+359", "BG (+359)");
        ISD_CODE_STRING_MAP.put("+226", "BF (+226)");
        ISD_CODE_STRING_MAP.put("+257", "BI (+257)");
        ISD_CODE_STRING_MAP.put("+855", "KH (+855)");
        ISD_CODE_STRING_MAP.put("+237", "CM (+237)");
        ISD_CODE_STRING_MAP.put("+238", "CV (+238)");
        ISD_CODE_STRING_MAP.put("+1345", "KY (+1345)");
        ISD_CODE_STRING_MAP.put("+236", "CF (+236)");
        ISD_CODE_STRING_MAP.put("+235", "TD (+235)");
        ISD_CODE_STRING_MAP.put("+56", "CL (+56)");
        ISD_CODE_STRING_MAP.put("+53", "CX (+53)");
        // Second put of "+61", first put as "AU (+61)"; get("+61") now returns "CC (+61)", and
        // iteration still yields it where AU stood, after "AW (+297)" and before "AT (+43)".
        ISD_CODE_STRING_MAP.put("+61", "CC (+61)");
        ISD_CODE_STRING_MAP.put("+57", "CO (+57)");
        ISD_CODE_STRING_MAP.put("+269", "KM (+269)");
        ISD_CODE_STRING_MAP.put("+243", "CD (+243)");
        ISD_CODE_STRING_MAP.put("+242", "CG (+242)");
        ISD_CODE_STRING_MAP.put("+682", "CK (+682)");
        ISD_CODE_STRING_MAP.put("+506", "CR (+506)");
        ISD_CODE_STRING_MAP.put("+225", "CI (+225)");
        ISD_CODE_STRING_MAP.put("+385", "HR (+385)");
        // Second put of "+53" after "CX (+53)"; the key keeps its place after "+56", now with the
        // value "CU (+53)".
        ISD_CODE_STRING_MAP.put("+53", "CU (+53)");
        ISD_CODE_STRING_MAP.put("+357", "CY (+357)");
        ISD_CODE_STRING_MAP.put("+420", "CZ (+420)");
        ISD_CODE_STRING_MAP.put("+45", "DK (+45)");
        ISD_CODE_STRING_MAP.put("+253", "DJ (+253)");
        ISD_CODE_STRING_MAP.put("+1767", "DM (+1767)");
        // Two keys share the label "DO", so iterating values yields "DO" twice; the same holds for
        // PR with "+1787" and "+1939".
        ISD_CODE_STRING_MAP.put("+1809", "DO (+1809)");
        ISD_CODE_STRING_MAP.put("+1829", "DO (+1829)");
        ISD_CODE_STRING_MAP.put("+670", "TP (+670)");
        ISD_CODE_STRING_MAP.put("+593", "EC (+593)");
        ISD_CODE_STRING_MAP.put("+20", "EG (+20)");
        ISD_CODE_STRING_MAP.put("+503", "SV (+503)");
        ISD_CODE_STRING_MAP.put("+240", "GQ (+240)");
        ISD_CODE_STRING_MAP.put("+291", "ER (+291)");
        ISD_CODE_STRING_MAP.put("+372", "EE (+372)");
        ISD_CODE_STRING_MAP.put("+251", "ET (+251)");
        ISD_CODE_STRING_MAP.put("+500", "FK (+500)");
        ISD_CODE_STRING_MAP.put("+298", "FO (+298)");
        ISD_CODE_STRING_MAP.put("+679", "FJ (+679)");
        ISD_CODE_STRING_MAP.put("+358", "FI (+358)");
        ISD_CODE_STRING_MAP.put("+33", "FR (+33)");
        ISD_CODE_STRING_MAP.put("+594", "GF (+594)");
        ISD_CODE_STRING_MAP.put("+689", "PF (+689)");
        ISD_CODE_STRING_MAP.put("+241", "GA (+241)");
        ISD_CODE_STRING_MAP.put("+220", "GM (+220)");
        ISD_CODE_STRING_MAP.put("+995", "GE (+995)");
        ISD_CODE_STRING_MAP.put("+49", "DE (+49)");
        ISD_CODE_STRING_MAP.put("+233", "GH (+233)");
        ISD_CODE_STRING_MAP.put("+350", "GI (+350)");
        ISD_CODE_STRING_MAP.put("+30", "GR (+30)");
        ISD_CODE_STRING_MAP.put("+299", "GL (+299)");
        ISD_CODE_STRING_MAP.put("+1473", "GD (+1473)");
        ISD_CODE_STRING_MAP.put("+590", "GP (+590)");
        ISD_CODE_STRING_MAP.put("+1671", "GU (+1671)");
        ISD_CODE_STRING_MAP.put("+502", "GT (+502)");
        ISD_CODE_STRING_MAP.put("+224", "GN (+224)");
        ISD_CODE_STRING_MAP.put("+245", "GW (+245)");
        ISD_CODE_STRING_MAP.put("+592", "GY (+592)");
        ISD_CODE_STRING_MAP.put("+509", "HT (+509)");
        ISD_CODE_STRING_MAP.put("+504", "HN (+504)");
        ISD_CODE_STRING_MAP.put("+36", "HU (+36)");
        ISD_CODE_STRING_MAP.put("+354", "IS (+354)");
        ISD_CODE_STRING_MAP.put("+62", "ID (+62)");
        ISD_CODE_STRING_MAP.put("+98", "IR (+98)");
        ISD_CODE_STRING_MAP.put("+964", "IQ (+964)");
        ISD_CODE_STRING_MAP.put("+353", "IE (+353)");
        ISD_CODE_STRING_MAP.put("+972", "IL (+972)");
        ISD_CODE_STRING_MAP.put("+39", "IT (+39)");
        ISD_CODE_STRING_MAP.put("+1876", "JM (+1876)");
        ISD_CODE_STRING_MAP.put("+81", "JP (+81)");
        ISD_CODE_STRING_MAP.put("+962", "JO (+962)");
        ISD_CODE_STRING_MAP.put("+7", "KZ (+7)");
        ISD_CODE_STRING_MAP.put("+254", "KE (+254)");
        ISD_CODE_STRING_MAP.put("+686", "KI (+686)");
        ISD_CODE_STRING_MAP.put("+850", "KP (+850)");
        ISD_CODE_STRING_MAP.put("+82", "KR (+82)");
        ISD_CODE_STRING_MAP.put("+965", "KW (+965)");
        ISD_CODE_STRING_MAP.put("+996", "KG (+996)");
        ISD_CODE_STRING_MAP.put("+856", "LA (+856)");
        ISD_CODE_STRING_MAP.put("+371", "LV (+371)");
        ISD_CODE_STRING_MAP.put("+961", "LB (+961)");
        ISD_CODE_STRING_MAP.put("+266", "LS (+266)");
        ISD_CODE_STRING_MAP.put("+231", "LR (+231)");
        ISD_CODE_STRING_MAP.put("+218", "LY (+218)");
        ISD_CODE_STRING_MAP.put("+423", "LI (+423)");
        ISD_CODE_STRING_MAP.put("+370", "LT (+370)");
        ISD_CODE_STRING_MAP.put("+352", "LU (+352)");
        ISD_CODE_STRING_MAP.put("+853", "MO (+853)");
        ISD_CODE_STRING_MAP.put("+389", "MK (+389)");
        ISD_CODE_STRING_MAP.put("+261", "MG (+261)");
        ISD_CODE_STRING_MAP.put("+265", "MW (+265)");
        ISD_CODE_STRING_MAP.put("+60", "MY (+60)");
        ISD_CODE_STRING_MAP.put("+960", "MV (+960)");
        ISD_CODE_STRING_MAP.put("+223", "ML (+223)");
        ISD_CODE_STRING_MAP.put("+356", "MT (+356)");
        ISD_CODE_STRING_MAP.put("+692", "MH (+692)");
        ISD_CODE_STRING_MAP.put("+596", "MQ (+596)");
        ISD_CODE_STRING_MAP.put("+222", "MR (+222)");
        ISD_CODE_STRING_MAP.put("+230", "MU (+230)");
        // Replaces "KM (+269)" with "YT (+269)"; the key stays in KM's slot after "+57".
        ISD_CODE_STRING_MAP.put("+269", "YT (+269)");
        ISD_CODE_STRING_MAP.put("+52", "MX (+52)");
        ISD_CODE_STRING_MAP.put("+691", "FM (+691)");
        ISD_CODE_STRING_MAP.put("+373", "MD (+373)");
        ISD_CODE_STRING_MAP.put("+377", "MC (+377)");
        ISD_CODE_STRING_MAP.put("+976", "MN (+976)");
        ISD_CODE_STRING_MAP.put("+1664", "MS (+1664)");
        ISD_CODE_STRING_MAP.put("+212", "MA (+212)");
        ISD_CODE_STRING_MAP.put("+258", "MZ (+258)");
        ISD_CODE_STRING_MAP.put("+95", "MM (+95)");
        ISD_CODE_STRING_MAP.put("+264", "NA (+264)");
        ISD_CODE_STRING_MAP.put("+674", "NR (+674)");
        ISD_CODE_STRING_MAP.put("+977", "NP (+977)");
        ISD_CODE_STRING_MAP.put("+31", "NL (+31)");
        ISD_CODE_STRING_MAP.put("+599", "AN (+599)");
        ISD_CODE_STRING_MAP.put("+687", "NC (+687)");
        ISD_CODE_STRING_MAP.put("+64", "NZ (+64)");
        ISD_CODE_STRING_MAP.put("+505", "NI (+505)");
        ISD_CODE_STRING_MAP.put("+227", "NE (+227)");
        ISD_CODE_STRING_MAP.put("+234", "NG (+234)");
        ISD_CODE_STRING_MAP.put("+683", "NU (+683)");
        // Replaces "AQ (+672)" with "NF (+672)", leaving the key where AQ was, after "+1264".
        ISD_CODE_STRING_MAP.put("+672", "NF (+672)");
        ISD_CODE_STRING_MAP.put("+1670", "MP (+1670)");
        ISD_CODE_STRING_MAP.put("+47", "NO (+47)");
        ISD_CODE_STRING_MAP.put("+968", "OM (+968)");
        ISD_CODE_STRING_MAP.put("+92", "PK (+92)");
        ISD_CODE_STRING_MAP.put("+680", "PW (+680)");
        ISD_CODE_STRING_MAP.put("+970", "PS (+970)");
        ISD_CODE_STRING_MAP.put("+507", "PA (+507)");
        ISD_CODE_STRING_MAP.put("+675", "PG (+675)");
        ISD_CODE_STRING_MAP.put("+595", "PY (+595)");
        ISD_CODE_STRING_MAP.put("+51", "PE (+51)");
        ISD_CODE_STRING_MAP.put("+63", "PH (+63)");
        ISD_CODE_STRING_MAP.put("+48", "PL (+48)");
        ISD_CODE_STRING_MAP.put("+351", "PT (+351)");
        ISD_CODE_STRING_MAP.put("+1787", "PR (+1787)");
        ISD_CODE_STRING_MAP.put("+1939", "PR (+1939)");
        ISD_CODE_STRING_MAP.put("+262", "RE (+262)");
        ISD_CODE_STRING_MAP.put("+40", "RO (+40)");
        // Replaces "KZ (+7)" with "RU (+7)"; iteration lists it at KZ's position, after "+962".
        ISD_CODE_STRING_MAP.put("+7", "RU (+7)");
        ISD_CODE_STRING_MAP.put("+250", "RW (+250)");
        ISD_CODE_STRING_MAP.put("+290", "SH (+290)");
        ISD_CODE_STRING_MAP.put("+1869", "KN (+1869)");
        ISD_CODE_STRING_MAP.put("+1758", "LC (+1758)");
        ISD_CODE_STRING_MAP.put("+508", "PM (+508)");
        ISD_CODE_STRING_MAP.put("+1784", "VC (+1784)");
        ISD_CODE_STRING_MAP.put("+685", "WS (+685)");
        ISD_CODE_STRING_MAP.put("+378", "SM (+378)");
        ISD_CODE_STRING_MAP.put("+239", "ST (+239)");
        ISD_CODE_STRING_MAP.put("+966", "SA (+966)");
        ISD_CODE_STRING_MAP.put("+221", "SN (+221)");
        ISD_CODE_STRING_MAP.put("+248", "SC (+248)");
        ISD_CODE_STRING_MAP.put("+232", "SL (+232)");
        ISD_CODE_STRING_MAP.put("+421", "SK (+421)");
        ISD_CODE_STRING_MAP.put("+386", "SI (+386)");
        ISD_CODE_STRING_MAP.put("+677", "SB (+677)");
        ISD_CODE_STRING_MAP.put("+252", "SO (+252)");
        ISD_CODE_STRING_MAP.put("+27", "ZA (+27)");
        ISD_CODE_STRING_MAP.put("+34", "ES (+34)");
        ISD_CODE_STRING_MAP.put("+94", "LK (+94)");
        ISD_CODE_STRING_MAP.put("+249", "SD (+249)");
        ISD_CODE_STRING_MAP.put("+597", "SR (+597)");
        ISD_CODE_STRING_MAP.put("+268", "SZ (+268)");
        ISD_CODE_STRING_MAP.put("+46", "SE (+46)");
        ISD_CODE_STRING_MAP.put("+41", "CH (+41)");
        ISD_CODE_STRING_MAP.put("+963", "SY (+963)");
        ISD_CODE_STRING_MAP.put("+886", "TW (+886)");
        ISD_CODE_STRING_MAP.put("+992", "TJ (+992)");
        ISD_CODE_STRING_MAP.put("+255", "TZ (+255)");
        ISD_CODE_STRING_MAP.put("+690", "TK (+690)");
        ISD_CODE_STRING_MAP.put("+676", "TO (+676)");
        ISD_CODE_STRING_MAP.put("+1868", "TT (+1868)");
        ISD_CODE_STRING_MAP.put("+216", "TN (+216)");
        ISD_CODE_STRING_MAP.put("+90", "TR (+90)");
        ISD_CODE_STRING_MAP.put("+993", "TM (+993)");
        ISD_CODE_STRING_MAP.put("+1649", "TC (+1649)");
        ISD_CODE_STRING_MAP.put("+688", "TV (+688)");
        ISD_CODE_STRING_MAP.put("+256", "UG (+256)");
        ISD_CODE_STRING_MAP.put("+380", "UA (+380)");
        ISD_CODE_STRING_MAP.put("+598", "UY (+598)");
        ISD_CODE_STRING_MAP.put("+998", "UZ (+998)");
        ISD_CODE_STRING_MAP.put("+678", "VU (+678)");
        ISD_CODE_STRING_MAP.put("+418", "VA (+418)");
        ISD_CODE_STRING_MAP.put("+58", "VE (+58)");
        ISD_CODE_STRING_MAP.put("+84", "VN (+84)");
        ISD_CODE_STRING_MAP.put("+1284", "VI (+1284)");
        ISD_CODE_STRING_MAP.put("+1340", "VQ (+1340)");
        ISD_CODE_STRING_MAP.put("+681", "WF (+681)");
        ISD_CODE_STRING_MAP.put("+967", "YE (+967)");
        ISD_CODE_STRING_MAP.put("+260", "ZM (+260)");
        // Last entry; any new key put later would iterate after "+263".
        ISD_CODE_STRING_MAP.put("+263", "ZW (+263)");
    }
}
