/*
 * Stores app state as string key-value pairs in the DatabasePrefs store through static getters and
 * setters, so callers never handle keys or encoding themselves. Numbers and booleans go in as
 * String.valueOf text and come back through Long, Integer or Boolean parsing. Objects, lists and
 * maps go in as JSON through the shared Gson instance and come back through a class or a TypeToken
 * type. Each reader passes a default to the store, and a few map readers turn an unset key or
 * malformed JSON into an empty map. Login is the one multi-step path: saveLoginResponse writes the
 * profile fields, copies the user into UserStore and hands off to setBaseLoginConfigurations,
 * which splits per-state input fields into separate keys that getBaseLoginConfigurations later
 * reassembles.
 */
package app.db.vymo;

import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.approvals.ActivityApprovalResponse;
import in.lansavik.android.core.models.chips.MiEChipResponse;
import in.lansavik.android.core.models.common.SyncedStatus;
import in.lansavik.android.core.models.common.UserHierarchySyncedStatus;
import in.lansavik.android.core.models.config.BaseLoginConfigurations;
import in.lansavik.android.core.models.detect.DetectEvent;
import in.lansavik.android.core.models.geofence.DisambiguationGroupState;
import in.lansavik.android.core.models.geofence.GeofenceState;
import in.lansavik.android.core.models.geofence.Geofences;
import in.lansavik.android.core.models.geofence.VisitItem;
import in.lansavik.android.core.models.hotspots.Hotspot;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.integrations.Integrations;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.leads.OfflineUpdateLimit;
import in.lansavik.android.core.models.location.State;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.login.AuthenticateResponse;
import in.lansavik.android.core.models.login.BaseLoginResponse;
import in.lansavik.android.core.models.phone.PhoneCallV2;
import in.lansavik.android.core.models.print.LeadPrintData;
import in.lansavik.android.core.models.search.SearchResult;
import in.lansavik.android.core.models.users.User;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import database.DatabasePrefs;
import database.UserStore;

import app.config.DataController;

import app.settings.AppConfig;

/**
 * Holds no instance state; every member is static, and the only state it touches is the
 * DatabasePrefs singleton, plus UserStore and DataController during login. Each value is read back
 * only through the same key string it was written with, so changing a key's text leaves data
 * already stored under the old text unreachable.
 */
public class AppPreferences {
    /**
     * Each constant's string, not the constant's name, is the key that persists in the store, so
     * stored data depends on these exact texts.
     */
    private static final String PREF_LAST_KNOWN_LOCATION = "last_known_location";
    private static final String PREF_LAST_LOCATION_CAPTURED_TIME = "last_location_captured_time";
    /**
     * Holds a JSON array of locations that getLastCapturedLocations reads back as a Queue.
     */
    private static final String LAST_CAPTURED_LOCATIONS = "last_captured_locations";
    private static final String PREF_GEOFENCES = "pref_geofences";
    private static final String PREF_GEOFENCES_FETCH_TIME = "pref_geofences_fetch_time";
    private static final String PREF_GEOFENCES_FETCH_LOCATION = "pref_geofences_fetch_location";

    private static final String SHOW_USER_AGREEMENT = "show_user_agreement";
    private static final String LAST_SYNC_TIME = "last_sync_time";
    private static final String APP_LINK_URL = "pref_app_link_url";
    private static final String LAST_LOCATION_SERVICE_TIME = "last_location_service_time";
    /**
     * Read and written as a decimal long string by the two accessors that log each conversion.
     */
    private static final String LAST_PROCESSED_LOCATION_TIMESTAMP = "last_processed_location_timestamp";
    private static final String GCM_RETRY_REQUIRED = "gcm_retry_required";

    private static final String PHOTO_DISABLED = "photo_disabled";
    private static final String PREF_VISIT_RUNNING_STATE = "pref_visit_running_state";
    private static final String PREF_LAST_APP_OPEN_TIME = "pref_last_app_open_time";
    private static final String PREF_MODULES_AT_NOW = "pref_modules_at_now";
    private static final String COMPANY_NAME = "company_name";
    private static final String COUNTRY = "country";

    /****************** Detect Related *****************/
    private static final String PREF_DETECT_EVENT = "pref_detect_event";
    private static final String PREF_REFERRED_MODULE_LIST = "pref_referred_module_list";

    /*********** HOTSPOTS PREFERENCE ************/
    private static final String HOTSPOTS = "hotspots";
    private static final String GEOFENCE_STATES = "pref_geofence_states";
    private static final String GEOFENCE_DISAMBIGUATION_GROUP_STATE = "pref_geofence_disambiguation_group_state";
    /**
     * Holds an interval in milliseconds; getLocationUpdateInterval falls back to 10 minutes.
     */
    private static final String LOCATION_UPDATE_INTERVAL = "location_update_interval";

    /***************** SUGGESTION RELATED *********************/
    private static final String PREF_SUGGESTION_SYNC_PENDING = "pref_suggestion_sync_pending";
    private static final String PREF_SUGGESTION_LAST_REQUEST_TIME = "pref_suggestion_last_request_time";
    private static final String PREF_SUGGESTION_REQUEST = "pref_suggestion_request";
    private static final String PREF_SUGGESTION_RESPONSE = "pref_suggestion_response";
    private static final String QUICK_UPDATE_REQUIRED = "quick_update_required";
    /**
     * Holds whatever text the caller passes; this class stores and returns it without interpreting
     * it.
     */
    private static final String PREF_SUGGESTION_DISABLED_TILL = "pref_suggestion_disabled_till";
    private static final String PREF_SUGGESTION_IS_COLLAPSED = "pref_suggestion_is_collapsed";

    /**************** Recent Search *********************/
    private static final String PREF_RECENT_SEARCHES = "pref_recent_searches";

    private static final String PREF_CURRENT_VISIT_ITEM = "pref_current_visit_item";
    private static final String PREF_PREVIOUS_VISIT_ITEM = "pref_previous_visit_item";

    private static final String PREF_FIELD_SEARCH_RESULTS = "field_search_results";

    private static final String PREF_APPROVAL_REQUEST = "pref_approval_request";

    private static final String SCAN_FEATURE_USED = "scan_feature_used";

    private static final String PREF_MIE_CHIP_RESPONSE = "pref_mie_chip_response";

    /**
     * The three per-module keys below each hold one JSON object keyed by module. Their readers ask
     * for ConcurrentMap types and return an empty ConcurrentHashMap on an unset key or a syntax
     * error.
     */
    private static final String PREF_USER_MODULE_LIMIT_MAP= "pref_user_module_limit_map";

    private static final String PREF_USER_MODULE_VERSIONS_MAP= "pref_user_module_versions_map";

    private static final String PREF_USER_MODULE_VALIDATION_FIELDS= "pref_user_module_validation_fields";

    private static final String PREF_USER_HIERARCHY_SYNC_STATUS = "pref_user_hierarchy_sync_status";

    private static final String PREF_REFERRAL_SYNC_STATUS = "pref_referral_sync_status";

    private static final String PREF_USER_REFERRAL_SYNC_STATUS = "pref_user_referral_sync_status";

    private static final String PREF_USER_HIERARCHY_STATUS = "pref_user_hierarchy_status";

    /**
     * Key read by getContactSyncStatus.
     */
    private static final String PREF_CONTENT_SYNC_STATUS = "pref_content_sync_status";

    private static final String PREF_ACTIVE_API_CALL_TIME = "active_api_call_time";

    private static final String PREF_HELLO_LAST_REQUEST_TIME = "pref_hello_last_request_time";

    private static final String PREF_PROCESS_LOG_EXECUTED_TIMESTAMP = "pref_process_log_executed_timestamp";

    /**
     * Serves both as the key of the main login-configuration JSON and as the prefix of the
     * per-state input-field keys: this text plus a state code, and this text plus "profile_" plus
     * a state code.
     */
    private static final String BASE_LOGIN_CONFIGURATION = "base_login_configuration";
    private static final String PREF_LEAD_PRINT_DATA = "pref_lead_print_data";

    // bulk vo related prefs
    private static final String PREF_VO_LIST = "pref_vo_list";
    /**
     * The vo lists and bulk form data are opaque strings; the caller does any encoding and
     * decoding.
     */
    private static final String PREF_BULK_VO_LIST = "pref_bulk_vo_list";
    private static final String PREF_FAILED_VO_LIST = "pref_failed_vo_list";
    private static final String BULK_FORM_DATA = "bulk_form_data";

    private static final String PREF_LEAD_PROFILE_ATC = "pref_lead_profile_atc";
    /**
     * Holds caller-encoded text that this class never parses.
     */
    private static final String PREF_APIURL_AND_TIMESTAMP_MAPPING = "pref_apiurl_and_timestamp_mapping";
    private static final String PREF_NUDGE_ACTION_DATA = "pref_nudge_action_data";


    /**
     * Serializes the location at call time, so later changes to the passed instance are not saved;
     * getLastKnownLocation parses the JSON into a new object.
     */
    public static void setLastKnownLocation(VymoLocation location) {
        DatabasePrefs.getInstance().putValue(PREF_LAST_KNOWN_LOCATION, Gson.getInstance().toJson(location));
    }

    /**
     * Written as one nested JSON object; getUserModuleValidationFields reads it back as a
     * ConcurrentMap.
     */
    public static void setUserModuleValidationFields(Map<String, Map<String, String>> moduleValidationFieldsMap) {
        DatabasePrefs.getInstance().putValue(PREF_USER_MODULE_VALIDATION_FIELDS, Gson.getInstance().toJson(moduleValidationFieldsMap));
    }

    /**
     * Stores the raw response text as given, under a literal key instead of a constant.
     */
    public static void setUserProfileResponse(String str){
        DatabasePrefs.getInstance().putValue("user_profile_response", str);
    }

    /**
     * Passes the stored JSON, or the null default, straight to the parser with no try/catch, so
     * anything the parser throws reaches the caller.
     */
    public static VymoLocation getLastKnownLocation() {
        String v = DatabasePrefs.getInstance().getValue(PREF_LAST_KNOWN_LOCATION, null);
        return Gson.getInstance().fromJson(v, VymoLocation.class);
    }

    /**
     * Returns the saved module-version map, or a new empty ConcurrentHashMap when the key is unset
     * or the JSON fails with a syntax error. Only JsonSyntaxException is caught; any other runtime
     * error from parsing reaches the caller.
     */
    public static ConcurrentMap<String, String> getUserModuleVersionsMap() {
        String moduleVersionsJSON = DatabasePrefs.getInstance().getValue(PREF_USER_MODULE_VERSIONS_MAP, null);
        if (moduleVersionsJSON == null) {
            Log.e("BaseDataBasePreferences", "json is null");
            return new ConcurrentHashMap<>();
        }
        ConcurrentMap<String, String> moduleVersionsMap = null;
        try {
            // The anonymous TypeToken subclass keeps the generic ConcurrentMap<String, String>
            // type at runtime, which a plain class literal cannot express.
            Type type = new TypeToken<ConcurrentMap<String, String>>(){}.getType();
            moduleVersionsMap = Gson.getInstance().fromJson(moduleVersionsJSON, type);
        } catch(JsonSyntaxException e) {
            // Logs the whole stored text before falling back, so the log shows exactly what failed
            // to parse.
            Log.e("BaseDataBasePreferences", "Invalid JSON: " + moduleVersionsJSON);
            return new ConcurrentHashMap<>();
        }
        return moduleVersionsMap;
    }

    /**
     * Accepts any Map; it is written as a plain JSON object and read back as ConcurrentMap<String,
     * String>.
     */
    public static void setUserModuleVersionsMap(Map<String, String> moduleVersionsMap) {
        DatabasePrefs.getInstance().putValue(PREF_USER_MODULE_VERSIONS_MAP, Gson.getInstance().toJson(moduleVersionsMap));
    }

    /**
     * The default "0" makes an unset key read as 0. Stored text that is not a decimal long makes
     * Long.parseLong throw NumberFormatException.
     */
    public static long getLastLocationCapturedTime() {
        String v = DatabasePrefs.getInstance().getValue(PREF_LAST_LOCATION_CAPTURED_TIME, String.valueOf(0));
        return Long.parseLong(v);
    }

    public static void setLastLocationCapturedTime(long time) {
        // Logs the time rendered by Date.toString at error level, but saves the raw millisecond
        // count, so 1000 is stored as "1000".
        Log.e("BaseDataBasePreferences", new Date(time).toString());
        DatabasePrefs.getInstance().putValue(PREF_LAST_LOCATION_CAPTURED_TIME, String.valueOf(time));
    }

    /**
     * The stored JSON array is parsed as a Queue type. A null parse result is replaced by an empty
     * PriorityQueue, so this method never returns null.
     */
    public static Queue<VymoLocation> getLastCapturedLocations() {
        Type type = new TypeToken<Queue<VymoLocation>>() {
        }.getType();
        Queue<VymoLocation> fetchedLocations = Gson.getInstance().fromJson(
                DatabasePrefs.getInstance().getValue(LAST_CAPTURED_LOCATIONS, null), type);
        return fetchedLocations != null ? fetchedLocations : new PriorityQueue<>();
    }

    /**
     * Replaces the whole stored queue. There is no append, so adding a location means reading the
     * queue, changing it and writing it back.
     */
    public static void setLastCapturedLocations(Queue<VymoLocation> locations) {
        DatabasePrefs.getInstance().putValue(LAST_CAPTURED_LOCATIONS,
                Gson.getInstance().toJson(locations));
    }

    /**
     * Same decimal-text convention as the other time keys: the default "0" parses to 0.
     */
    public static long getLastLocationServiceTime() {
        String v = DatabasePrefs.getInstance().getValue(LAST_LOCATION_SERVICE_TIME,
                String.valueOf(0));
        return Long.parseLong(v);
    }

    public static void setLastLocationServiceTime(long time) {
        DatabasePrefs.getInstance().putValue(LAST_LOCATION_SERVICE_TIME, String.valueOf(time));
    }

    public static long getLastProcessedLocationTimestamp() {
        String v = DatabasePrefs.getInstance().getValue(LAST_PROCESSED_LOCATION_TIMESTAMP,
                String.valueOf(0));
        // Parses the stored text twice, once for the log line and once for the result. Both parses
        // see the same string, so they agree, and bad text throws inside the log statement before
        // the return is reached.
        Log.e("BaseDataBasePreferences", "getLastProcessedLocationTimestamp => String: " + v  + ", long: " + Long.parseLong(v));
        return Long.parseLong(v);
    }

    public static void setLastProcessedLocationTimestamp(long timestamp) {
        // Converts the timestamp once, so the logged text and the stored text are always the same
        // string.
        String v = String.valueOf(timestamp);
        Log.e("BaseDataBasePreferences", "setLastProcessedLocationTimestamp => String: " + v + ", long: " + timestamp);
        DatabasePrefs.getInstance().putValue(LAST_PROCESSED_LOCATION_TIMESTAMP, v);
    }

    public static void setGcmRetryRequired(boolean gcmRetryRequired) {
        DatabasePrefs.getInstance().putValue(GCM_RETRY_REQUIRED, String.valueOf(gcmRetryRequired));
    }

    /**
     * Defaults to "true", so this reports a retry as required until false has been stored.
     * Boolean.parseBoolean treats any text other than a case-insensitive "true" as false.
     */
    public static boolean isGcmRetryRequired() {
        String v = DatabasePrefs.getInstance().getValue(GCM_RETRY_REQUIRED,
                String.valueOf(true));
        return Boolean.parseBoolean(v);
    }

    public static void setPhotoDisabled(boolean photoDisabled) {
        DatabasePrefs.getInstance().putValue(PHOTO_DISABLED, String.valueOf(photoDisabled));
    }

    public static boolean isPhotoDisabled() {
        // Defaults to "false", so an unset key reads as not disabled, the opposite default from
        // the retry flag above.
        return Boolean.parseBoolean(DatabasePrefs.getInstance().getValue(PHOTO_DISABLED, String.valueOf(false)));
    }

    public static void setVisitRunningState(String state) {
        DatabasePrefs.getInstance().putValue(PREF_VISIT_RUNNING_STATE, state);
    }

    /**
     * Returns the raw state string, with null as the default instead of an empty string.
     */
    public static String getVisitRunningState() {
        return DatabasePrefs.getInstance().getValue(PREF_VISIT_RUNNING_STATE, null);
    }

    public static void setLastAppOpenTime(long time) {
        DatabasePrefs.getInstance().putValue(PREF_LAST_APP_OPEN_TIME, String.valueOf(time));
    }

    public static long getLastAppOpenTime() {
        // The literal "0" default has the same effect as String.valueOf(0) used elsewhere;
        // non-numeric stored text throws NumberFormatException.
        return Long.parseLong(DatabasePrefs.getInstance().getValue(PREF_LAST_APP_OPEN_TIME, "0"));
    }

    public static void setModulesAtNow(String modulesAtNow) {
        DatabasePrefs.getInstance().putValue(PREF_MODULES_AT_NOW, modulesAtNow);
    }

    public static String getModulesAtNow() {
        // Raw string with a null default.
        return DatabasePrefs.getInstance().getValue(PREF_MODULES_AT_NOW, null);
    }

    /**
     * Returns an empty HashMap when the key is unset or the JSON is malformed, and otherwise the
     * map the parser builds for Map<String, Hotspot>.
     */
    public static Map<String, Hotspot> getHotspots() {
        String hotspotsJson = DatabasePrefs.getInstance().getValue(HOTSPOTS, null);
        if (hotspotsJson == null) {
            Log.e("BaseDataBasePreferences", "Cannot read preference hotspots");
            return new HashMap<String, Hotspot>();
        }
        Map<String, Hotspot> h;
        try {
            Type type = new TypeToken<Map<String, Hotspot>>(){}.getType();
            h = Gson.getInstance().fromJson(hotspotsJson, type);
        } catch(JsonSyntaxException e) {
            Log.e("BaseDataBasePreferences", "Invalid JSON: " + hotspotsJson);
            return new HashMap<String, Hotspot>();
        }
        return h;
    }

    /**
     * Unlike the hotspot and module-map readers there is no fallback: the stored JSON, or the null
     * default, goes straight to the parser, and its result is returned unchanged.
     */
    public static List<DetectEvent> getDetectEvents() {
        Type type = new TypeToken<List<DetectEvent>>() {
        }.getType();
        List<DetectEvent> eventsList = Gson.getInstance().fromJson(
            DatabasePrefs.getInstance().getValue(PREF_DETECT_EVENT, null), type);
        return eventsList;
    }

    /**
     * Overwrites the whole event list, so adding one event means reading, appending and writing
     * the list back.
     */
    public static void setDetectEvents(List<DetectEvent> eventsList) {
        DatabasePrefs.getInstance().putValue(PREF_DETECT_EVENT, Gson.getInstance().toJson(eventsList));
    }

    /**
     * Writes the module names as one JSON array.
     */
    public static void setReferredModuleList(List<String> moduleList) {
        DatabasePrefs.getInstance().putValue(PREF_REFERRED_MODULE_LIST, Gson.getInstance().toJson(moduleList));
    }

    /**
     * Defaults to "false"; setQuickUpdateRequired stores the text "true" or "false".
     */
    public static boolean isQuickUpdateRequired() {
        return Boolean.parseBoolean(DatabasePrefs.getInstance().getValue(
                QUICK_UPDATE_REQUIRED, String.valueOf(false)));
    }

    public static void setQuickUpdateRequired(boolean isQuickUpdateRequired) {
        DatabasePrefs.getInstance().putValue(QUICK_UPDATE_REQUIRED,
                String.valueOf(isQuickUpdateRequired));
    }

    /**
     * Geofences, their fetch time and their fetch location sit under three separate keys that
     * nothing here keeps in step, so writing one leaves the other two as they were.
     */
    public static void setGeofences(Geofences geofences) {
        DatabasePrefs.getInstance().putValue(PREF_GEOFENCES,
                Gson.getInstance().toJson(geofences));
    }

    public static Geofences getGeofences() {
        return Gson.getInstance().fromJson(
                DatabasePrefs.getInstance().getValue(PREF_GEOFENCES, null),
                Geofences.class);
    }

    public static long getGeofencesFetchTime() {
        // Long.valueOf parses with the same rules as Long.parseLong and is then unboxed for the
        // long return; non-numeric text throws NumberFormatException.
        return Long.valueOf(DatabasePrefs.getInstance().getValue(PREF_GEOFENCES_FETCH_TIME,
                String.valueOf(0)));
    }

    public static void setGeofencesFetchTime(long time) {
        DatabasePrefs.getInstance().putValue(PREF_GEOFENCES_FETCH_TIME, String.valueOf(time));
    }

    public static void setGeofencesFetchLocation(VymoLocation location) {
        DatabasePrefs.getInstance().putValue(PREF_GEOFENCES_FETCH_LOCATION,
                Gson.getInstance().toJson(location));
    }

    public static VymoLocation getGeofencesFetchLocation() {
        return Gson.getInstance().fromJson(
                DatabasePrefs.getInstance().getValue(PREF_GEOFENCES_FETCH_LOCATION, null),
                VymoLocation.class);
    }

    /**
     * The whole map of states is written as one JSON object keyed by the map's string keys.
     */
    public static void setGeofenceStates(Map<String, GeofenceState> states) {
        DatabasePrefs.getInstance().putValue(GEOFENCE_STATES, Gson.getInstance().toJson(states));
    }

    /**
     * No fallback: an unset key passes null to the parser, and the result is returned as is.
     */
    public static Map<String, GeofenceState> getGeofenceStates() {
        Type type = new TypeToken<Map<String, GeofenceState>>() {
        }.getType();
        return Gson.getInstance().fromJson(
                DatabasePrefs.getInstance().getValue(GEOFENCE_STATES, null), type);
    }

    public static void setGeofenceDisambiguationGroupState(DisambiguationGroupState state) {
        DatabasePrefs.getInstance().putValue(GEOFENCE_DISAMBIGUATION_GROUP_STATE,
                Gson.getInstance().toJson(state));
    }

    public static DisambiguationGroupState getGeofenceDisambiguationGroupState() {
        return Gson.getInstance().fromJson(
                DatabasePrefs.getInstance().getValue(GEOFENCE_DISAMBIGUATION_GROUP_STATE, null),
                DisambiguationGroupState.class);
    }

    /**
     * The interval is expected in milliseconds, to match the reader's default.
     */
    public static void setLocationUpdateInterval(long time) {
        DatabasePrefs.getInstance().putValue(LOCATION_UPDATE_INTERVAL, String.valueOf(time));
    }

    public static long getLocationUpdateInterval() {
        // The default is 10 * 60 * 1000L = 600000 ms, which is 10 minutes; the L suffix makes the
        // product a long before String.valueOf formats it.
        return Long.parseLong(DatabasePrefs.getInstance().getValue(LOCATION_UPDATE_INTERVAL,
                String.valueOf(10 * 60 * 1000L)));
    }

    /********************* Suggestion related *********************/

    public static void setSuggestionSyncPending(String input) {
        // Stored as given. The reader passes "" as its default instead of null, like the request
        // and response readers below it.
        DatabasePrefs.getInstance().putValue(PREF_SUGGESTION_SYNC_PENDING, input);
    }

    public static String getSuggestionSyncPending(){
        return DatabasePrefs.getInstance().getValue(PREF_SUGGESTION_SYNC_PENDING, "");
    }

    public static void setSuggestionLastRequestTime(long time) {
        // Millisecond text read back with a "0" default.
        DatabasePrefs.getInstance().putValue(PREF_SUGGESTION_LAST_REQUEST_TIME, String.valueOf(time));
    }

    public static long getSuggestionLastRequestTime(){
        return Long.parseLong(DatabasePrefs.getInstance().getValue(PREF_SUGGESTION_LAST_REQUEST_TIME, "0"));
    }

    public static void setSuggestionRequest(String suggestionRequest) {
        // Raw request text; this class does not parse it.
        DatabasePrefs.getInstance().putValue(PREF_SUGGESTION_REQUEST, suggestionRequest);
    }

    public static String getSuggestionRequest(){
        return DatabasePrefs.getInstance().getValue(PREF_SUGGESTION_REQUEST, "");
    }

    public static void setSuggestionResponse(String suggestionResponse) {
        // Raw response text, stored and returned without parsing.
        DatabasePrefs.getInstance().putValue(PREF_SUGGESTION_RESPONSE, suggestionResponse);
    }

    public static String getSuggestionResponse(){
        return DatabasePrefs.getInstance().getValue(PREF_SUGGESTION_RESPONSE, "");
    }

    public static void setSuggestionDisabledTill(String msg){
        // The text is kept as given and never parsed as a time here; unlike the other suggestion
        // strings, its reader defaults to null.
        DatabasePrefs.getInstance().putValue(PREF_SUGGESTION_DISABLED_TILL, msg);
    }

    public static String getSuggestionDisabledTill(){
        return DatabasePrefs.getInstance().getValue(PREF_SUGGESTION_DISABLED_TILL, null);
    }

    public static String getSuggestionIsCollapsed(){
        // Returns the flag as text, defaulting to "false"; it is never turned into a boolean here,
        // so callers compare or parse it themselves.
        return DatabasePrefs.getInstance().getValue(PREF_SUGGESTION_IS_COLLAPSED, "false");
    }

    public static void setSuggestionIsCollapsed(String isCollapsed){
        DatabasePrefs.getInstance().putValue(PREF_SUGGESTION_IS_COLLAPSED, isCollapsed);
    }

    /********************* Recent Search related *********************/
    public static List<SearchResult> getRecentSearches() {
        // Parses the stored list with no fallback: the null default goes to the parser, and its
        // result is returned unchanged.
        Type type = new TypeToken<List<SearchResult>>() {
        }.getType();
        List<SearchResult> recentList = Gson.getInstance().fromJson(
                DatabasePrefs.getInstance().getValue(PREF_RECENT_SEARCHES, null), type);
        return recentList;
    }

    public static void setRecentSearches(List<SearchResult> recentSearches) {
        // Replaces the whole recent-search list; any trimming or ordering is left to the caller.
        DatabasePrefs.getInstance().putValue(PREF_RECENT_SEARCHES, Gson.getInstance().toJson(recentSearches));
    }

    public static VisitItem getCurrentVisitItem() {
        // Current and previous visit items sit under separate keys, so replacing one leaves the
        // other as it was.
        return Gson.getInstance().fromJson(
            DatabasePrefs.getInstance().getValue(PREF_CURRENT_VISIT_ITEM, null), VisitItem.class);
    }

    /**
     * Serializes the item at call time; later changes to the passed object are not saved.
     */
    public static void setCurrentVisitItem(VisitItem ci) {
        DatabasePrefs.getInstance().putValue(PREF_CURRENT_VISIT_ITEM, Gson.getInstance().toJson(ci));
    }

    public static VisitItem getPreviousVisitItem() {
        // Same JSON round trip as the current item, without a fallback.
        return Gson.getInstance().fromJson(
                DatabasePrefs.getInstance().getValue(PREF_PREVIOUS_VISIT_ITEM, null), VisitItem.class);
    }

    public static void setPreviousVisitItem(VisitItem pi) {
        DatabasePrefs.getInstance().putValue(PREF_PREVIOUS_VISIT_ITEM, Gson.getInstance().toJson(pi));
    }

    public static List<Lead> getFieldSearchResults(){
        // The default is the serialized form of an empty ArrayList, so unlike getRecentSearches an
        // unset key is parsed from an empty list's JSON instead of null.
        Type type = new TypeToken<List<Lead>>() {
        }.getType();
        List<Lead> results = Gson.getInstance().fromJson(
                DatabasePrefs.getInstance().getValue(PREF_FIELD_SEARCH_RESULTS, Gson.getInstance().toJson(new ArrayList<Lead>())), type);
        return results;
    }

    public static void setFieldSearchResults(List<Lead> fieldSearchResults){
        // Replaces the whole result list under one key.
        DatabasePrefs.getInstance().putValue(PREF_FIELD_SEARCH_RESULTS, Gson.getInstance().toJson(fieldSearchResults));
    }

    public static void setApprovalRequest(ActivityApprovalResponse approvalRequest) {
        DatabasePrefs.getInstance().putValue(PREF_APPROVAL_REQUEST, Gson.getInstance().toJson(approvalRequest));
    }

    /**
     * Parses the stored approval JSON with no fallback; the null default goes straight to the
     * parser.
     */
    public static ActivityApprovalResponse getApprovalRequest() {
        String approvalRequestJSON = DatabasePrefs.getInstance()
            .getValue(PREF_APPROVAL_REQUEST, null);
        return Gson.getInstance().fromJson(approvalRequestJSON, ActivityApprovalResponse.class);
    }

    /**
     * The value is a long, not a flag; the getter returns it with a default of 0.
     */
    public static void setShowUserAgreement(long time) {
        DatabasePrefs.getInstance().putValue(SHOW_USER_AGREEMENT, String.valueOf(time));
    }

    public static long getShowUserAgreement() {
        String v = DatabasePrefs.getInstance().getValue(SHOW_USER_AGREEMENT, String.valueOf(0));
        return Long.parseLong(v);
    }

    public static void setLastSyncTime(long time) {
        // Millisecond text, read back by getLastSyncTime with a "0" default.
        DatabasePrefs.getInstance().putValue(LAST_SYNC_TIME, String.valueOf(time));
    }

    public static long getLastSyncTime() {
        String v = DatabasePrefs.getInstance().getValue(LAST_SYNC_TIME, String.valueOf(0));
        return Long.parseLong(v);
    }

    public static void setScanFeatureUsed(int scanFeatureUsed) {
        DatabasePrefs.getInstance().putValue(SCAN_FEATURE_USED, String.valueOf(scanFeatureUsed));
    }

    public static int getScanFeatureUsed() {
        // Stored as decimal int text. Integer.parseInt throws on text beyond the int range, such
        // as "3000000000" written to this key through putString.
        String v = DatabasePrefs.getInstance().getValue(SCAN_FEATURE_USED, String.valueOf(0));
        return Integer.parseInt(v);
    }

    public static void setMiEChipResponse(MiEChipResponse miEChipResponse) {
        DatabasePrefs.getInstance().putValue(PREF_MIE_CHIP_RESPONSE, Gson.getInstance().toJson(miEChipResponse));
    }

    /**
     * Parses the chip response JSON with no fallback.
     */
    public static MiEChipResponse getMiEChipResponse() {
        String v = DatabasePrefs.getInstance().getValue(PREF_MIE_CHIP_RESPONSE, null);
        return Gson.getInstance().fromJson(v, MiEChipResponse.class);
    }


    /**
     * Written as one JSON object; getUserModuleLimitMap reads it back as a ConcurrentMap.
     */
    public static void setUserModuleLimitMap(Map<String, OfflineUpdateLimit> moduleLimitMap) {
        DatabasePrefs.getInstance().putValue(PREF_USER_MODULE_LIMIT_MAP, Gson.getInstance().toJson(moduleLimitMap));
    }

    /**
     * Same fallback pattern as getUserModuleVersionsMap: an unset key or a syntax error yields a
     * new empty ConcurrentHashMap.
     */
    public static ConcurrentMap<String, OfflineUpdateLimit> getUserModuleLimitMap() {
        String moduleLimitMapJSON = DatabasePrefs.getInstance().getValue(PREF_USER_MODULE_LIMIT_MAP, null);
        if (moduleLimitMapJSON == null) {
            Log.e("BaseDataBasePreferences", "json is null");
            return new ConcurrentHashMap<>();
        }
        ConcurrentMap<String, OfflineUpdateLimit> moduleLimitMap;
        try {
            Type type = new TypeToken<ConcurrentMap<String, OfflineUpdateLimit>>(){}.getType();
            moduleLimitMap = Gson.getInstance().fromJson(moduleLimitMapJSON, type);
        } catch(JsonSyntaxException e) {
            Log.e("BaseDataBasePreferences", "Invalid JSON: " + moduleLimitMapJSON);
            return new ConcurrentHashMap<>();
        }
        return moduleLimitMap;
    }

    /**
     * Same fallback pattern for the nested map of validation fields, using a TypeToken for
     * ConcurrentMap<String, Map<String, String>>.
     */
    public static ConcurrentMap<String, Map<String, String>> getUserModuleValidationFields() {
        String moduleValidationFieldsJSON = DatabasePrefs.getInstance()
                .getValue(PREF_USER_MODULE_VALIDATION_FIELDS, null);
        if (moduleValidationFieldsJSON == null) {
            Log.e("BaseDataBasePreferences", "json is null");
            return new ConcurrentHashMap<>();
        }
        ConcurrentMap<String, Map<String, String>> moduleValidationFieldsMap;
        try {
            Type type =
                    new TypeToken<ConcurrentMap<String, Map<String, String>>>(){}.getType();
            moduleValidationFieldsMap = Gson.getInstance().fromJson(moduleValidationFieldsJSON, type);
        } catch(JsonSyntaxException e) {
            Log.e("BaseDataBasePreferences", "Invalid JSON: " + moduleValidationFieldsJSON);
            return new ConcurrentHashMap<>();
        }
        return moduleValidationFieldsMap;
    }

    public static void setHelloLastRequestTime(long value){
        DatabasePrefs.getInstance().putValue(PREF_HELLO_LAST_REQUEST_TIME, String.valueOf(value));
    }
    public static long getHelloLastRequestTime(){
        // Millisecond text with a literal "0" default.
        return Long.parseLong(DatabasePrefs.getInstance().getValue(PREF_HELLO_LAST_REQUEST_TIME,"0"));
    }

    /**
     * Delegates to the store's clearAll. Every key this class writes lives in this DatabasePrefs
     * store, except the UserStore copy of the user written by saveLoginResponse.
     */
    public static void clearPreferences() {
        DatabasePrefs.getInstance().clearAll();
    }

    /**
     * The argument, though named id, is stored under the active API call time key and read back by
     * getActiveApiCallTime.
     */
    public static void setActiveApiCallTime(long id) {
        DatabasePrefs.getInstance().putValue(PREF_ACTIVE_API_CALL_TIME, String.valueOf(id));
    }

    public static long getActiveApiCallTime() {
        String v = DatabasePrefs.getInstance().getValue(PREF_ACTIVE_API_CALL_TIME, String.valueOf(0));
        return Long.parseLong(v);
    }

    public static void setProcessLogExecutedTimestamp(long timestamp) {
        DatabasePrefs.getInstance().putValue(PREF_PROCESS_LOG_EXECUTED_TIMESTAMP, String.valueOf(timestamp));
    }

    public static long getProcessLogExecutedTimestamp() {
        // Decimal text with a "0" default; non-numeric text throws NumberFormatException.
        String v = DatabasePrefs.getInstance().getValue(PREF_PROCESS_LOG_EXECUTED_TIMESTAMP, String.valueOf(0));
        return Long.parseLong(v);
    }

    /**
     * The hierarchy sync-status key and the hierarchy-status key below are distinct, so these two
     * accessor pairs never see each other's data even though both use UserHierarchySyncedStatus.
     */
    public static void setUserHierarchySyncStatus(UserHierarchySyncedStatus status) {
        DatabasePrefs.getInstance().putValue(PREF_USER_HIERARCHY_SYNC_STATUS, Gson.getInstance().toJson(status));
    }

    public static UserHierarchySyncedStatus getUserHierarchySyncStatus() {
        String json = DatabasePrefs.getInstance().getValue(PREF_USER_HIERARCHY_SYNC_STATUS, null);
        return Gson.getInstance().fromJson(json, UserHierarchySyncedStatus.class);
    }

    /**
     * Referral and user-referral statuses share the SyncedStatus type but not a key.
     */
    public static void setReferralSyncStatus(SyncedStatus status) {
        DatabasePrefs.getInstance().putValue(PREF_REFERRAL_SYNC_STATUS, Gson.getInstance().toJson(status));
    }

    public static SyncedStatus getReferralSyncStatus() {
        String json = DatabasePrefs.getInstance().getValue(PREF_REFERRAL_SYNC_STATUS, null);
        return Gson.getInstance().fromJson(json, SyncedStatus.class);
    }

    public static void setUserReferralSyncStatus(SyncedStatus status) {
        DatabasePrefs.getInstance().putValue(PREF_USER_REFERRAL_SYNC_STATUS, Gson.getInstance().toJson(status));
    }

    public static SyncedStatus getUserReferralSyncStatus() {
        String json = DatabasePrefs.getInstance().getValue(PREF_USER_REFERRAL_SYNC_STATUS, null);
        return Gson.getInstance().fromJson(json, SyncedStatus.class);
    }

    public static void setUserHierarchyStatus(UserHierarchySyncedStatus status) {
        DatabasePrefs.getInstance().putValue(PREF_USER_HIERARCHY_STATUS, Gson.getInstance().toJson(status));
    }

    public static UserHierarchySyncedStatus getUserHierarchyStatus() {
        String json = DatabasePrefs.getInstance().getValue(PREF_USER_HIERARCHY_STATUS, null);
        return Gson.getInstance().fromJson(json, UserHierarchySyncedStatus.class);
    }

    public static SyncedStatus getContactSyncStatus() {
        // Reads the PREF_CONTENT_SYNC_STATUS key and parses it as SyncedStatus, with no fallback.
        String json = DatabasePrefs.getInstance().getValue(PREF_CONTENT_SYNC_STATUS, null);
        return Gson.getInstance().fromJson(json, SyncedStatus.class);
    }

    /**
     * Same fallback pattern as the other map readers: an unset key or a syntax error gives a new
     * empty ConcurrentHashMap.
     */
    public static ConcurrentMap<String, LeadPrintData> getLeadPrintData() {
        String leadPrintDataJSON = DatabasePrefs.getInstance().getValue(PREF_LEAD_PRINT_DATA, null);
        if (leadPrintDataJSON == null) {
            Log.e("BaseDataBasePreferences", "json is null");
            return new ConcurrentHashMap<>();
        }
        ConcurrentMap<String, LeadPrintData> leadPrintDataMap;
        try {
            Type type = new TypeToken<ConcurrentMap<String, LeadPrintData>>(){}.getType();
            leadPrintDataMap = Gson.getInstance().fromJson(leadPrintDataJSON, type);
        } catch(JsonSyntaxException e) {
            Log.e("BaseDataBasePreferences", "Invalid JSON: " + leadPrintDataJSON);
            return new ConcurrentHashMap<>();
        }
        return leadPrintDataMap;
    }

    public static void setLeadPrintData(Map<String, LeadPrintData> leadPrintDataMap) {
        // Written as one JSON object; the reader returns it as a ConcurrentMap.
        DatabasePrefs.getInstance().putValue(PREF_LEAD_PRINT_DATA, Gson.getInstance().toJson(leadPrintDataMap));
    }

    /**
     * Rebuilds the full configuration by parsing the main JSON and then reattaching the
     * input-field lists that setBaseLoginConfigurations saved under per-state keys.
     */
    public static BaseLoginConfigurations getBaseLoginConfigurations() {
        BaseLoginConfigurations baseLoginConfigurations = null;
        String bLoginJSON = DatabasePrefs.getInstance().getValue(BASE_LOGIN_CONFIGURATION,
                null);
        // Parsed only when stored; an unset key returns null and skips the per-state rebuild.
        if (bLoginJSON != null) {
            baseLoginConfigurations = Gson.getInstance().fromJson(bLoginJSON,
                    BaseLoginConfigurations.class);
        }
        if (baseLoginConfigurations != null) {
            // getStates returns an array; wrapping it as a list lets Util.isListEmpty check it.
            List<State> states = Arrays.asList(baseLoginConfigurations.getStates());
            if (!Util.isListEmpty(states)) {
                // The LinkedHashMap keeps the states' order, with each state's entry placed before
                // its profile_ entry.
                Map<String, List<InputFieldType>> fields = new LinkedHashMap<>();
                for (State state : states) {
                    // Per-state keys are the main key plus the state code. For code "S1" this
                    // reads base_login_configurationS1 and then
                    // base_login_configurationprofile_S1, filling map entries "S1" and
                    // "profile_S1".
                    String stateInputs = DatabasePrefs.getInstance()
                            .getValue(BASE_LOGIN_CONFIGURATION + state.getCode(), null);
                    Type type = new TypeToken<List<InputFieldType>>(){}.getType();
                    // A state with nothing stored is left out of the map instead of being mapped
                    // to null.
                    if (stateInputs != null) {
                        List<InputFieldType> inputFieldTypes =
                                Gson.getInstance().fromJson(stateInputs, type);
                        fields.put(state.getCode(), inputFieldTypes);
                    }
                    String profileInputs = DatabasePrefs.getInstance()
                            .getValue(BASE_LOGIN_CONFIGURATION + "profile_"+state.getCode(), null);
                    Type type2 = new TypeToken<List<InputFieldType>>(){}.getType();
                    if(profileInputs != null){
                        List<InputFieldType> inputFieldTypes = Gson.getInstance().fromJson(profileInputs,type2);
                        fields.put("profile_" + state.getCode(), inputFieldTypes);
                    }
                }
                // Replaces whatever input-field value the main JSON carried. When the state list
                // is empty this line is skipped and the parsed value stays.
                baseLoginConfigurations.setInputFields(fields);
            }
        }
        return baseLoginConfigurations;
    }

    /**
     * Writes each state's input fields under its own key before the main JSON, then clears them on
     * the passed object. After this call the caller's instance has no input fields;
     * getBaseLoginConfigurations puts them back.
     */
    public static void setBaseLoginConfigurations(BaseLoginConfigurations baseLoginConfigurations) {
        Map<String, List<InputFieldType>> inputFieldTypes =
                baseLoginConfigurations.getInputFields();
        List<State> states = Arrays.asList(baseLoginConfigurations.getStates());
        for (State state : states) {
            // Only states whose code is a key in the map get a stored entry. A missing one is
            // logged, and any entry stored earlier under that state's key stays as it was.
            if (inputFieldTypes.containsKey(state.getCode())) {
                DatabasePrefs.getInstance().putValue(BASE_LOGIN_CONFIGURATION + state.getCode(),
                        Gson.getInstance().toJson(inputFieldTypes.get(state.getCode())));
            } else {
                Log.e("BaseDataBasePreferences",
                        "There is no input fields for : " + state.getCode() + " : "
                                + state.getName());
            }
            // Profile fields are optional per state and are skipped without logging when absent.
            if(inputFieldTypes.containsKey("profile_" + state.getCode())){
                DatabasePrefs.getInstance().putValue(BASE_LOGIN_CONFIGURATION + "profile_"+state.getCode(),
                        Gson.getInstance().toJson(inputFieldTypes.get("profile_" + state.getCode())));
            }
        }
        // Clearing the field before serializing keeps the main JSON from repeating the lists
        // already stored under per-state keys.
        baseLoginConfigurations.setInputFields(null);
        DatabasePrefs.getInstance().putValue(BASE_LOGIN_CONFIGURATION,
                Gson.getInstance().toJson(baseLoginConfigurations));
        // The comparison must come before setEmailCache further down overwrites the cached value;
        // reversing the order would make the two values always equal and skip the view update.
        if (!DataController.getStrippedCachedText().equals(DataController.getEmailCache())) {
            // Ends true unless a navigation config exists and reports the new navigation UI as
            // disabled: a null config gives true, a config with the flag false gives true, and a
            // config with the flag true leaves false.
            DataController.setNewView(false);
            if (AppConfig.getFeatures().getAppNavigationConfig() == null) {
                DataController.setNewView(true);
            }else if (AppConfig.getFeatures().getAppNavigationConfig() != null
                    && !AppConfig.getFeatures().getAppNavigationConfig().isNewNavigationUiDisabled()) {
                DataController.setNewView(true);
            }
        }
        // Runs on every call, even when the two values already matched, and the source screen name
        // is then reset to an empty string.
        DataController.setEmailCache(DataController.getStrippedCachedText());
        DataController.setSourceScreenName("");
    }


    /**
     * Returns a new, empty AuthenticateResponse when the key is unset or the JSON is malformed, so
     * callers get an object in both cases, unlike getUser, which returns null.
     */
    public static AuthenticateResponse getAuthenticateResponse() {
        String authResponse = DatabasePrefs.getInstance().getValue(
                "pref_authenticate_response", null);
        if (authResponse == null) {
            Log.e("BaseDataBasePreferences",
                "Cannot read preference pref_authenticate_response");
            return new AuthenticateResponse();
        }
        AuthenticateResponse response;
        try {
            response = Gson.getInstance().fromJson(authResponse, AuthenticateResponse.class);
        } catch (JsonSyntaxException e) {
            Log.e("BaseDataBasePreferences", "Invalide JSON: " + authResponse);
            return new AuthenticateResponse();
        }
        return response;
    }

    public static void setAuthenticateResponse(AuthenticateResponse authenticateResponse) {
        // Uses a literal key that clearAuthenticateResponse removes, after which the getter falls
        // back to an empty response.
        DatabasePrefs.getInstance().putValue("pref_authenticate_response",
                Gson.getInstance().toJson(authenticateResponse));
    }

    public static void clearAuthenticateResponse() {
        DatabasePrefs.getInstance().removeValue("pref_authenticate_response");
    }

    /**
     * The auth token and the access token are separate keys, each with its own set, get and clear
     * methods, so clearing one leaves the other.
     */
    public static void setAuthToken(String authToken) {
        DatabasePrefs.getInstance().putValue("auth_token", authToken);
    }

    public static String getAuthToken() {
        // Null default, so callers see null until a token is set and again after clearAuthToken.
        return DatabasePrefs.getInstance().getValue("auth_token", null);
    }

    public static void clearAuthToken() {
        DatabasePrefs.getInstance().removeValue("auth_token");
    }

    public static void setAccessToken(String accessToken) {
        DatabasePrefs.getInstance().putValue("pref_access_token", accessToken);
    }

    public static String getAccessToken() {
        return DatabasePrefs.getInstance().getValue("pref_access_token", null);
    }

    public static void clearAccessToken() {
        DatabasePrefs.getInstance().removeValue("pref_access_token");
    }

    /**
     * Writes the same "user" key that saveLoginResponse fills, so whichever call runs last decides
     * the stored user.
     */
    public static void setUser(User user) {
        DatabasePrefs.getInstance().putValue("user", Gson.getInstance().toJson(user));
    }

    /**
     * Returns null both when nothing is stored and when the JSON is malformed, logging which case
     * occurred.
     */
    public static User getUser() {
        String userString = DatabasePrefs.getInstance().getValue("user", null);
        if (userString == null) {
            Log.e("BaseDataBasePreferences", "Cannot read preference user");
            return null;
        }
        User user = null;
        try {
            user = Gson.getInstance().fromJson(userString, User.class);
        } catch (JsonSyntaxException e) {
            Log.e("BaseDataBasePreferences", "Invalide JSON: " + userString);
            return null;
        }
        return user;
    }


    public static void setEnpsTrigger(String enpsTrigger) {
        // Raw text under a literal key; the getter defaults to null and the clear method removes
        // the key.
        DatabasePrefs.getInstance().putValue("X-Vymo-Enps-Trigger", enpsTrigger);
    }

    public static String getEnpsTrigger() {
        return DatabasePrefs.getInstance().getValue("X-Vymo-Enps-Trigger", null);
    }

    public static void clearEnpsTrigger() {
        DatabasePrefs.getInstance().removeValue("X-Vymo-Enps-Trigger");
    }

    /**
     * Saves the login response in three stages: the profile fields, a UserStore copy of the user,
     * then the login configuration.
     */
    public static void saveLoginResponse(BaseLoginResponse loginResponse) {
        Log.e("BaseDataBasePreferences", "Storing preferences in DB.");
        // The fields are gathered into one map so they go to the store in a single putAll call.
        Map<String, String> prefs = new HashMap<>();
        prefs.put("name", loginResponse.getName());
        prefs.put("phone", loginResponse.getPhone());
        prefs.put("email", loginResponse.getEmail());
        prefs.put("client", loginResponse.getClient());
        prefs.put("code", loginResponse.getCode());
        // Stored as "true" or "false" and read back by isManager with Boolean.parseBoolean.
        prefs.put("manager", String.valueOf(loginResponse.isManager()));
        prefs.put("region", loginResponse.getRegion());
        prefs.put("regionType", loginResponse.getRegionType());
        prefs.put("displayName", loginResponse.getClientDisplayName());
        prefs.put("forgot_password_link", loginResponse.getForgotPasswordLink());
        // The user and ftuj entries are added only when the response has them; null values are
        // left out of the map.
        if (loginResponse.getUser() != null) {
            prefs.put("user", Gson.getInstance().toJson(loginResponse.getUser()));
        }
        if (loginResponse.getFtuj() != null) {
            prefs.put("ftuj", Gson.getInstance().toJson(loginResponse.getFtuj()));
        }

        DatabasePrefs.getInstance().putAll(prefs);
        // A second copy of the user JSON goes to UserStore whether or not the user is null, apart
        // from the DatabasePrefs copy added above.
        UserStore.getInstance().putValue("user", Gson.getInstance().toJson(loginResponse.getUser()));
        // The response is passed as the configuration object, so its input fields are split into
        // per-state keys and then set to null on this same response.
        setBaseLoginConfigurations(loginResponse);
    }

    public static String getName(){
        // The profile getters here read the keys written by saveLoginResponse and default to an
        // empty string instead of null.
        return DatabasePrefs.getInstance().getValue("name","");
    }

    public static String getPhone() {
        return DatabasePrefs.getInstance().getValue("phone","");
    }

    public static String getEmail() {
        return DatabasePrefs.getInstance().getValue("email","");
    }

    public static String getClient() {
        return DatabasePrefs.getInstance().getValue("client","");
    }

    public static String getCode() {
        return DatabasePrefs.getInstance().getValue("code","");
    }

    public static boolean isManager() {
        // Defaults to "false", so an unset key reads as not a manager.
        return Boolean.parseBoolean(DatabasePrefs.getInstance().getValue("manager",String.valueOf(false)));
    }

    public static String getRegion() {
        return DatabasePrefs.getInstance().getValue("region","");
    }

    public static String getDisplayName() {
        return DatabasePrefs.getInstance().getValue("displayName","");
    }

    public static void setName(String name) {
        // These setters overwrite the same keys that saveLoginResponse writes, so a later login
        // replaces any values set through them.
        DatabasePrefs.getInstance().putValue("name", name);
    }

    public static void setPhone(String phone) {
        DatabasePrefs.getInstance().putValue("phone", phone);
    }

    public static void setEmail(String email) {
        DatabasePrefs.getInstance().putValue("email", email);
    }

    public static void setDisplayName(String displayName) {
        DatabasePrefs.getInstance().putValue("displayName", displayName);
    }

    public static String getCompanyName() {
        // Defaults to an empty string.
        return DatabasePrefs.getInstance().getValue(COMPANY_NAME, "");
    }

    public static void setCompanyName(String companyName) {
        DatabasePrefs.getInstance().putValue(COMPANY_NAME, companyName);
    }

    public static String getCountry() {
        // Defaults to an empty string, like the company name.
        return DatabasePrefs.getInstance().getValue(COUNTRY, "");
    }

    public static void setCountry(String country) {
        DatabasePrefs.getInstance().putValue(COUNTRY, country);
    }

    /**
     * putString and setString both write the given key directly, and getStringValue and getString
     * both read one. Any key works, including keys the typed accessors own, and writing those
     * bypasses their encoding.
     */
    public static void putString(String key, String val) {
        DatabasePrefs.getInstance().putValue(key, val);
    }

    public static String getStringValue(String key, String defaultValue) {
        return DatabasePrefs.getInstance().getValue(key, defaultValue);
    }

    public static void setString(String key, String value) {
        DatabasePrefs.getInstance().putValue(key, value);
    }

    public static String getString(String key, String defaultValue) {
        return DatabasePrefs.getInstance().getValue(key, defaultValue);
    }

    public static String getVoList() {
        // Returns the raw vo list text with a null default.
        return DatabasePrefs.getInstance().getValue(PREF_VO_LIST, null);
    }

    public static void setVoList(String activityList) {
        DatabasePrefs.getInstance().putValue(PREF_VO_LIST, activityList);
    }

    public static String getBulkVoList() {
        // Raw bulk vo list text with a null default.
        return DatabasePrefs.getInstance().getValue(PREF_BULK_VO_LIST, null);
    }

    public static void setBulkVoList(String input) {
        DatabasePrefs.getInstance().putValue(PREF_BULK_VO_LIST, input);
    }

    public static String getFailedVoList() {
        // Raw failed vo list text with a null default.
        return DatabasePrefs.getInstance().getValue(PREF_FAILED_VO_LIST, null);

    }

    public static void setFailedVoList(String input) {
        DatabasePrefs.getInstance().putValue(PREF_FAILED_VO_LIST, input);
    }

    public static String getBrilaVanData() {
        // Returns the BULK_FORM_DATA text as stored, with a null default.
        return DatabasePrefs.getInstance().getValue(BULK_FORM_DATA, null);
    }

    public static void setBrilaVanData(String input) {
        DatabasePrefs.getInstance().putValue(BULK_FORM_DATA, input);
    }

    public static Integrations getIntegrations() {
        // Passes an empty-string default to the parser instead of null, unlike most of the object
        // readers here.
        String user = DatabasePrefs.getInstance().getValue("integration_data", "");
        return Gson.getInstance().fromJson(user, Integrations.class);
    }

    public static void setIntegrations(Integrations integrations) {
        // Serializes the integrations under a literal key shared with the getter.
        DatabasePrefs.getInstance().putValue("integration_data",
                Gson.getInstance().toJson(integrations));
    }

    public static PhoneCallV2 getLeadProfileAtc(){
        // Parses the stored ATC JSON as PhoneCallV2 with no fallback.
        String atc = DatabasePrefs.getInstance().getValue(PREF_LEAD_PROFILE_ATC,null);
        return Gson.getInstance().fromJson(atc,PhoneCallV2.class);
    }

    public static void setLeadProfileAtc(PhoneCallV2 atc){
        DatabasePrefs.getInstance().putValue(PREF_LEAD_PROFILE_ATC,Gson.getInstance().toJson(atc));
    }

    public static void setApiUrlAndTimestampMapping(String value) {
        // Stores caller-encoded text; the getter returns it unparsed with a null default.
        DatabasePrefs.getInstance().putValue(PREF_APIURL_AND_TIMESTAMP_MAPPING, value);
    }

    public static String getApiUrlAndTimestampMapping() {
        return DatabasePrefs.getInstance().getValue(PREF_APIURL_AND_TIMESTAMP_MAPPING, null);
    }

    public static String getAppLinkUrl() {
        // Defaults to an empty string, unlike the null default of the mapping text above.
        return DatabasePrefs.getInstance().getValue(APP_LINK_URL, "");
    }

    public static void setAppLinkUrl(String input) {
        DatabasePrefs.getInstance().putValue(APP_LINK_URL, input);
    }

    public static String getNudgeActionData() {
        // Raw nudge action text with an empty-string default.
        return DatabasePrefs.getInstance().getValue(PREF_NUDGE_ACTION_DATA, "");
    }

    public static void setNudgeActionData(String input) {
        DatabasePrefs.getInstance().putValue(PREF_NUDGE_ACTION_DATA, input);
    }

}
