/*
 * Persists the login session, security keys, user verification flags, geofence and visit state,
 * cached leads and searches, sync statuses and many small settings behind static accessors. Most
 * methods read or write one value, either directly in SharedPreferences from SharedPrefsProvider
 * or IndependentPrefs, or through AppPreferences and SecureStorage, turning objects into JSON with
 * the shared Gson instance. storeLoginResponse drives login: it stores the secure code and a new
 * salt, rebuilds the in-memory key pair from them, saves the response and applies its
 * configuration. logoutAndClearData clears the stores, resets analytics and marks the user logged
 * out. The cached key pair and two feature switches are the only in-memory state, shared by all
 * callers, and decryptWithFallback needs the secure code and salt stored before it can derive
 * keys.
 */
package app.config;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import calendar.CalendarUtil;

import com.getvymo.android.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.segment.analytics.Properties;

import analytics.logging.AnalyticsLogger;
import app.biometric.ByteArrayPair;
import app.calls.PhoneUtil;
import app.leads.context.VymoContextUtil;
import database.SecureStorage;
import app.detect2.VisitDetector;
import geo.LocationListenerRegistry;
import geo.LocationUtil;
import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.geofencev2.dynamicgeofence.GeofenceManagerV2;
import in.lansavik.android.base.lead.LeadUtil;
import in.lansavik.android.base.login.LoginException;
import in.lansavik.android.base.util.AESUtil;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.FreshChatUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.security.AesCbcWithIntegrity;
import in.lansavik.android.base.util.security.Security;
import in.lansavik.android.base.util.security.SecurityUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.approvals.ActivityApprovalResponse;
import in.lansavik.android.core.models.chips.MiEChipResponse;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.SyncedStatus;
import in.lansavik.android.core.models.common.UserHierarchySyncedStatus;
import in.lansavik.android.core.models.config.BaseLoginConfigurations;
import in.lansavik.android.core.models.detect.DetectEvent;
import in.lansavik.android.core.models.geofence.DisambiguationGroupState;
import in.lansavik.android.core.models.geofence.GeofenceState;
import in.lansavik.android.core.models.geofence.Geofences;
import in.lansavik.android.core.models.geofence.VisitItem;
import in.lansavik.android.core.models.hotspots.Hotspot;
import in.lansavik.android.core.models.integrations.Integrations;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.leads.OfflineUpdateLimit;
import in.lansavik.android.core.models.location.State;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.login.AuthenticateResponse;
import in.lansavik.android.core.models.login.BaseLoginResponse;
import in.lansavik.android.core.models.login.ExternalAuthSession;
import in.lansavik.android.core.models.login.PreLogin;
import in.lansavik.android.core.models.login.ValidUser;
import in.lansavik.android.core.models.manager.UserInfoResponse;
import in.lansavik.android.core.models.multimedia.MultimediaItem;
import in.lansavik.android.core.models.navigation.Session;
import in.lansavik.android.core.models.network.GenerateSignedUrlResponse;
import in.lansavik.android.core.models.nudges.NudgeActionData;
import in.lansavik.android.core.models.phone.PhoneCallV2;
import in.lansavik.android.core.models.print.LeadPrintData;
import in.lansavik.android.core.models.search.SearchResult;
import in.lansavik.android.core.models.suggestion.SuggestionRequestList;
import in.lansavik.android.core.models.suggestion.SuggestionsResponse;
import in.lansavik.android.core.models.users.AuthorizeUserPin;
import in.lansavik.android.core.models.users.FTUJMap;
import in.lansavik.android.core.models.users.User;

import app.network.LmsBaseUrls;
import app.db.vymo.AppPreferences;
import reporting.AnalyticsReporter;
import app.settings.AppConfig;
import storage.SharedPrefsProvider;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;
import java.util.stream.Collectors;

/**
 * All members are static and nothing here creates an instance, so callers share one set of state:
 * the cached key pair and the two feature switches below.
 */
public class DataController {

    private static final String TAG = "DataController";

    /**
     * Key pair derived from the stored secure code and salt. It is null until initSecureKey
     * succeeds, and null again after clearSecureKey or a failed init. In those cases getSecretKeys
     * tries to derive it again on the next use.
     */
    private static AesCbcWithIntegrity.SecretKeys secretKeys;

    /**
     * Public, mutable and held only in memory. Nothing in this class persists it, so it starts as
     * true in every new process whatever was set before.
     */
    public static boolean remoteConfigEnabled = true;

    /**
     * Same lifetime as remoteConfigEnabled: in memory only, true at class load, changed through
     * setOfflineModeEnabled or by writing the field directly.
     */
    public static boolean offlineModeEnabled = true;

    public static ActivityApprovalResponse getActivityApprovalResponse() {
        return AppPreferences.getApprovalRequest();
    }

    public static void saveActivityApprovalResponse(ActivityApprovalResponse activityApprovalResponse) {
        AppPreferences.setApprovalRequest(activityApprovalResponse);
    }

    /**
     * The map is keyed by string and read back whole from AppPreferences. Callers change a state
     * by saving the full map again through saveGeofenceStates.
     */
    public static Map<String, GeofenceState> getGeofenceStates() {
        return AppPreferences.getGeofenceStates();
    }

    public static void saveGeofenceStates(Map<String, GeofenceState> geofenceStateDTOMap) {
        AppPreferences.setGeofenceStates(geofenceStateDTOMap);
    }

    /**
     * Read and written as a whole list. Adding one event means loading the list, appending to it
     * and saving it back with saveDetectEvents.
     */
    public static List<DetectEvent> getDetectEvents() {
        return AppPreferences.getDetectEvents();
    }

    public static void saveDetectEvents(List<DetectEvent> detectEventDTOList) {
        AppPreferences.setDetectEvents(detectEventDTOList);
    }

    public static DisambiguationGroupState getDisambiguationState() {
        return AppPreferences.getGeofenceDisambiguationGroupState();
    }

    public static void saveDisambiguationState(DisambiguationGroupState disambiguationGroupState) {
        AppPreferences.setGeofenceDisambiguationGroupState(disambiguationGroupState);
    }

    /**
     * Paired with saveGeofences. The location of the fetch and the fetch time go into separate
     * slots (saveLocation and setCachedTimestampAlt).
     */
    public static Geofences getGeofences() {
        return AppPreferences.getGeofences();
    }

    public static void saveGeofences(Geofences geofences) {
        AppPreferences.setGeofences(geofences);
    }

    public static Map<String, Hotspot> getHotspots() {
        return AppPreferences.getHotspots();
    }

    /**
     * The current visit slot, written by saveVisitItem. It is separate from the previous-visit
     * slot used by saveCurrentVisit and getVisitItemAlt.
     */
    public static VisitItem getCurrentVisitItem() {
        return AppPreferences.getCurrentVisitItem();
    }

    public static void saveVisitItem(VisitItem visitItem) {
        AppPreferences.setCurrentVisitItem(visitItem);
    }

    /**
     * Despite the method name, this writes the previous-visit slot, which getVisitItemAlt reads
     * back. saveVisitItem writes the current one.
     */
    public static void saveCurrentVisit(VisitItem visitItem) {
        AppPreferences.setPreviousVisitItem(visitItem);
    }

    public static VisitItem getVisitItemAlt() {
        return AppPreferences.getPreviousVisitItem();
    }

    /**
     * The running state is stored as a string. Boolean.parseBoolean gives true only for "true" in
     * any letter case, so a missing (null) value or any other text reads as false.
     */
    public static boolean isVisitRunning() {
        return Boolean.parseBoolean(AppPreferences.getVisitRunningState());
    }

    /**
     * Written as "true" or "false" through String.valueOf so that isVisitRunning's parseBoolean
     * reads it back unchanged.
     */
    public static void setVisitRunning(boolean isVisitRunning) {
        AppPreferences.setVisitRunningState(String.valueOf(isVisitRunning));
    }

    /**
     * Returns the location recorded at the last geofence fetch, as written by saveLocation. The
     * last known location is a different slot (getVymoLocationAlt).
     */
    public static VymoLocation getVymoLocation() {
        return AppPreferences.getGeofencesFetchLocation();
    }

    public static void saveLocation(VymoLocation location) {
        AppPreferences.setGeofencesFetchLocation(location);
    }

    /**
     * Parses the JSON that saveSuggestionsResponse writes to the same AppPreferences slot, so the
     * two methods are a read/write pair even though the accessor names differ.
     */
    public static SuggestionsResponse getCachedSuggestionsResponse() {
        return Gson.getInstance().fromJson(AppPreferences.getSuggestionDisabledTill(), SuggestionsResponse.class);
    }

    /**
     * Reads a different slot from getCachedSuggestionsResponse: the sync-pending suggestion JSON
     * that saveCachedStringZeta writes.
     */
    public static SuggestionsResponse getSecondarySuggestionsResponse() {
        return Gson.getInstance().fromJson(AppPreferences.getSuggestionSyncPending(), SuggestionsResponse.class);
    }

    public static void saveSuggestionsResponse(SuggestionsResponse suggestionsResponse) {
        AppPreferences.setSuggestionDisabledTill(Gson.getInstance().toJson(suggestionsResponse));
    }

    /**
     * Returns the configured tags of a mandatory type that the stored user does not yet hold, in
     * config order. Example: config tags A (MANDATORY_SINGLE), B (any other type) and C
     * (MANDATORY_MULTIPLE) with user codes [A] give [C]. If the user's code list is null, every
     * mandatory tag is returned. A stored user is required once the config list has entries,
     * because the loop dereferences it. hasNoPendingUpdates relies on this result being empty.
     */
    public static List<CodeName> getAvailableLocationTags() {
        List<CodeName> allTags = ConfigAccessor.getCodeNameList();
        List<CodeName> availableTags = new ArrayList<>();
        User user = DataController.getUser();
        for (CodeName codeName : allTags) {
            // Tags of any other type are left out whatever the user holds, so they never count as
            // pending.
            if("MANDATORY_SINGLE".equals(codeName.getType()) || "MANDATORY_MULTIPLE".equals(codeName.getType())) {
                // List.contains uses equals, so codes match exactly and case-sensitively here.
                // addLocationTagCode, by contrast, ignores case when it checks for duplicates.
                if(user.getLocationTagCodes() == null || !user.getLocationTagCodes().contains(codeName.getCode())) {
                    availableTags.add(codeName);
                }
            }
        }
        return availableTags;
    }

    public static User getUser() {
        return AppPreferences.getUser();
    }

    public static void saveUser(User user) {
        AppPreferences.setUser(user);
    }

    /**
     * Time of the last Play Integrity check, kept in the SharedPrefsProvider store. apply()
     * updates the in-memory preferences at once and writes to disk in the background.
     */
    public static void setPlayIntegrityLastCheckTime(long time) {
        SharedPreferences.Editor editor = SharedPrefsProvider.get(VymoApplication.getAppContext()).edit();
        editor.putLong("pref_play_integrity_last_check_time", time);
        editor.apply();
    }

    /**
     * Reads 0 until a time has been written.
     */
    public static long getPlayIntegrityLastCheckTime() {
        SharedPreferences sharedPreferences = SharedPrefsProvider.get(VymoApplication.getAppContext());
        return sharedPreferences.getLong("pref_play_integrity_last_check_time", 0);
    }

    /**
     * A separate key from the last-check time. It is stored the same way and reads 0 until set.
     */
    public static void setPlayIntegrityLastBufferTime(long time) {
        SharedPreferences.Editor editor = SharedPrefsProvider.get(VymoApplication.getAppContext()).edit();
        editor.putLong("pref_play_integrity_last_buffer_time", time);
        editor.apply();
    }

    public static long getPlayIntegrityLastBufferTime() {
        SharedPreferences sharedPreferences = SharedPrefsProvider.get(VymoApplication.getAppContext());
        return sharedPreferences.getLong("pref_play_integrity_last_buffer_time", 0);
    }

    /**
     * Login from HTTP response has to be stored in the preferences.
     */
    public static void storeLoginResponse(BaseLoginResponse loginResponse) throws LoginException {
        // The secure code must be stored first, because initSecureKey derives the keys from the
        // stored code plus salt. The response needs a non-null secure code, since storeSecureCode
        // encodes its bytes.
        storeSecureCode(loginResponse.getSecureCode());
        // A newly generated salt is stored at every login, before any key is derived, so the key
        // pair for this session comes from this salt.
        storeSalt(SecurityUtil.generateRandomSalt());
        // Dropping the cached pair forces the next line to derive keys from the code and salt just
        // stored, not reuse the pair from an earlier session.
        DataController.clearSecureKey();
        // Throws LoginException, which stops the rest of the login, when the stored code or salt
        // reads back empty.
        DataController.initSecureKey();
        // isLoggedOut reads true until this runs, so the flag is cleared only after the keys were
        // derived successfully.
        DataController.setLoggedOut(false);

        Log.e(TAG, "Storing preferences in DB.");

        AppPreferences.saveLoginResponse(loginResponse);

        // Restarts location processing from the login moment, so the last processed location time
        // reads as now.
        DataController.setLastProcessedLocationTimestamp(System.currentTimeMillis());

        // The configuration is read back from AppPreferences after saveLoginResponse, so what gets
        // applied is exactly what was persisted. A null value turns analytics collection off.
        BaseLoginConfigurations configuration = getLoginConfigurations();

        applyLoginConfigurations(configuration);

        // Stores a drawable resource id that getAnimationId returns later.
        DataController.setAnimationIdAlt(CalendarUtil.getVerifiedDrawableResId());

        // Initialises the chat SDK at most once across logins. The persisted flag is set before
        // the SDK starts and is checked here. All of these must hold: the chat config is present,
        // the features and chat support config exist, and the enable switch is on.
        if(AppConfig.getFreshChatConfig() != null && AppConfig.getFeatures() != null && AppConfig.getFeatures().getChatSupportConfig() != null
        && AppConfig.getFeatures().getChatSupportConfig().isEnable() && !isFreshChatInitialised()){
            DataController.setFreshChatInitialised(true);
            Log.e(TAG, "FreshChat initialized");
            FreshChatUtil.initFreshChatSDK(VymoApplication.getAppContext());
        }

        // With the visit service off, the visit detector and geofence manager are removed from the
        // location listener registry and stop getting location updates.
        if(!LocationUtil.isVisitServiceEnabled()) {
            LocationListenerRegistry.getInstance().removeListener(VisitDetector.getInstance());
            LocationListenerRegistry.getInstance().removeListener(GeofenceManagerV2.getInstance());
        }

        // Both values come from the login config that applyLoginConfigurations just installed in
        // ConfigAccessor: the interval for the first location update and the last known location.
        DataController.setLocationUpdateInterval(ConfigAccessor.getLoginConfig().getFirstLocationUpdateInterval());
        DataController.saveLocationAlt(ConfigAccessor.getLoginConfig().getLastKnownLocation());

        // skipsPhotoLabels reads this flag, so it reads true after every login until something
        // sets it otherwise.
        DataController.setPhotoDisabled(true);

        // When the login carries a user agreement, the show-user-agreement time is set to 0, which
        // isSyncDue reports as due.
        if(loginResponse.getFeaturesConfig() != null && loginResponse.getFeaturesConfig().isUserAgreementPresent()) {
            DataController.setCachedLongValueEta(0L);
        }

        AnalyticsReporter.getInstance().report("refresh_config", String.valueOf(true));
    }

    /**
     * Installs the configuration in ConfigAccessor and enables analytics collection according to
     * its Firebase section. With no config or no Firebase section, the analytics user id and
     * properties are cleared and collection is turned off. logoutAndClearData relies on this by
     * passing null.
     */
    private static void applyLoginConfigurations(BaseLoginConfigurations configuration) {
        ConfigAccessor.setLoginConfig(configuration);

        AnalyticsReporter.getInstance().report("refresh_config", String.valueOf(true));

        // Collection follows the Firebase section's enabled flag, so a present but disabled
        // section also stops collection, but without clearing the user id or properties.
        if(configuration != null && configuration.getFirebaseConfig() != null)
            AnalyticsLogger.setCollectionEnabled(configuration.getFirebaseConfig().isEnabled());
        else {
            AnalyticsLogger.clearUserId();
            AnalyticsLogger.clearUserProperties();
            AnalyticsLogger.setCollectionEnabled(false);
        }
    }

    /**
     * Does nothing when the incoming version equals the one ConfigAccessor holds, so a config
     * re-sent with the same version is ignored. config must be non-null, because its version is
     * read first.
     */
    public static void updateLoginConfigurations(BaseLoginConfigurations config) {
        if(ConfigAccessor.getConfigVersion() != config.getConfigVersion()) {
            AppPreferences.setBaseLoginConfigurations(config);
            // Every version change turns the phone state receiver off. Nothing in this method
            // turns it back on.
            PhoneUtil.setPhoneStateReceiverEnabled(false);

            // Reads back what AppPreferences stored, not the argument, so the applied config is
            // the persisted one.
            BaseLoginConfigurations configuration = getLoginConfigurations();

            applyLoginConfigurations(configuration);

            // Accessible teams are replaced with the referral start states, computed after the new
            // config has been applied.
            saveAccessibleTeams(LeadUtil.getReferralStartStates());
        }
    }

    public static BaseLoginConfigurations getLoginConfigurations() {
        return AppPreferences.getBaseLoginConfigurations();
    }

    /**
     * Written false at login and true at the end of logoutAndClearData.
     */
    public static void setLoggedOut(boolean loggedOut) {
        SharedPreferences.Editor e = SharedPrefsProvider.get(VymoApplication.getAppContext()).edit();
        e.putBoolean("logged_out", loggedOut);
        e.apply();
    }

    /**
     * Defaults to true, so a fresh install, or a store without this key, reads as logged out.
     */
    public static boolean isLoggedOut() {
        SharedPreferences preferences = SharedPrefsProvider.get(VymoApplication.getAppContext());
        return preferences.getBoolean("logged_out", true);
    }

    public static void setRestoreIdSent(boolean restoreIdSent) {
        SharedPreferences.Editor e = SharedPrefsProvider.get(VymoApplication.getAppContext()).edit();
        e.putBoolean("pref_restore_id_sent", restoreIdSent);
        e.apply();
    }

    /**
     * Reads false until setRestoreIdSent(true) has been stored.
     */
    public static boolean isRestoreIdSent() {
        SharedPreferences preferences = SharedPrefsProvider.get(VymoApplication.getAppContext());
        return preferences.getBoolean("pref_restore_id_sent", false);
    }


    /**
     * Reads false until setDsaUser stores a value.
     */
    public static boolean isDsaUser() {
        return SharedPrefsProvider.get(VymoApplication.getAppContext()).getBoolean("is_dsa_user", false);
    }

    public static void setDsaUser(boolean isDsaUser) {
        SharedPreferences.Editor e = SharedPrefsProvider.get(VymoApplication.getAppContext()).edit();
        e.putBoolean("is_dsa_user", isDsaUser);
        e.apply();
    }

    /**
     * -1 marks a count that has not been written yet. getCompletedPlannedActivityCount treats any
     * negative value as unset.
     */
    public static int getTodaySelfPlannedOpenActivityCount() {
        SharedPreferences sharedPreferences = SharedPrefsProvider.get(VymoApplication.getAppContext());
        return sharedPreferences.getInt("pref_today_self_planned_open_activity_count", -1);
    }

    public static void setTodaySelfPlannedOpenActivityCount(int count) {
        SharedPreferences.Editor e = SharedPrefsProvider.get(VymoApplication.getAppContext()).edit();
        e.putInt("pref_today_self_planned_open_activity_count", count);
        e.apply();
    }

    /**
     * Same -1 sentinel as the open-activity count. getPlannedActivityCount returns this value as
     * it is.
     */
    public static int getTodaySelfPlannedActivityCount() {
        SharedPreferences sharedPreferences = SharedPrefsProvider.get(VymoApplication.getAppContext());
        return sharedPreferences.getInt("pref_today_self_planned_activity_count", -1);
    }

    public static void setTodaySelfPlannedActivityCount(int count) {
        SharedPreferences.Editor e = SharedPrefsProvider.get(VymoApplication.getAppContext()).edit();
        e.putInt("pref_today_self_planned_activity_count", count);
        e.apply();
    }

    /**
     * With no stored time, the default is the current time. A caller that measures time since
     * backgrounding then gets about zero, not the time since the epoch.
     */
    public static long getPinAuthBackgroundTime() {
        SharedPreferences preferences = IndependentPrefs.getPrefs();
        return preferences.getLong("pref_app_background_time_for_user_pin_auth_screen", System.currentTimeMillis());
    }

    public static void setPinAuthBackgroundTime(long backgroundTime) {
        SharedPreferences.Editor e = IndependentPrefs.getPrefs().edit();
        e.putLong("pref_app_background_time_for_user_pin_auth_screen", backgroundTime);
        e.apply();
    }

    /**
     * Removing the key, rather than writing 0, brings back the current-time default above.
     */
    public static void removePinAuthBackgroundTime() {
        SharedPreferences.Editor e = IndependentPrefs.getPrefs().edit();
        e.remove("pref_app_background_time_for_user_pin_auth_screen");
        e.apply();
    }

    /**
     * Null until a URI is stored. clearFaceAuthImageUri removes the key and returns it to null.
     */
    public static String getFaceAuthImageUri() {
        return SharedPrefsProvider.get(VymoApplication.getAppContext()).getString("pref_face_auth_image_uri", null);
    }

    public static void setFaceAuthImageUri(String uri) {
        SharedPrefsProvider.get(VymoApplication.getAppContext()).edit().putString("pref_face_auth_image_uri", uri).apply();
    }

    public static void clearFaceAuthImageUri() {
        SharedPrefsProvider.get(VymoApplication.getAppContext()).edit().remove("pref_face_auth_image_uri").apply();
    }

    /**
     * Reads the JSON that saveAuthUserPin writes. When nothing is stored, the empty-string default
     * is handed to the parser.
     */
    public static AuthorizeUserPin getAuthorizeUserPin() {
        String authorizeUserPinJson = IndependentPrefs.getPrefs().getString("pref_auth_user_pin", "");
        return Gson.getInstance().fromJson(authorizeUserPinJson, AuthorizeUserPin.class);
    }

    /**
     * The whole object is written as one JSON string in the IndependentPrefs store, not in the
     * store used for the attempt count.
     */
    public static void saveAuthUserPin(AuthorizeUserPin authorizeUserPin) {
        SharedPreferences.Editor e = IndependentPrefs.getPrefs().edit();
        e.putString("pref_auth_user_pin", Gson.getInstance().toJson(authorizeUserPin));
        e.apply();
    }

    /**
     * Reads 3 until a value is stored. The count is kept in the SharedPrefsProvider store, while
     * the PIN object lives in IndependentPrefs.
     */
    public static int getAuthUserPinAttemptsCount() {
        SharedPreferences preferences = SharedPrefsProvider.get(VymoApplication.getAppContext());
        return preferences.getInt("pref_auth_user_pin_attempts_count", 3);
    }

    public static void setAuthUserPinAttemptsCount(int countValue) {
        SharedPreferences.Editor e = SharedPrefsProvider.get(VymoApplication.getAppContext()).edit();
        e.putInt("pref_auth_user_pin_attempts_count", countValue);
        e.apply();
    }

    /**
     * Defaults to the current time, so a missing date reads as just updated.
     */
    public static long getAuthUserPinLastUpdatedDate() {
        SharedPreferences preferences = SharedPrefsProvider.get(VymoApplication.getAppContext());
        return preferences.getLong("pref_auth_user_pin_last_updated_date", System.currentTimeMillis());
    }

    public static void setAuthUserPinLastUpdatedDate(long tillDate) {
        SharedPreferences.Editor e = SharedPrefsProvider.get(VymoApplication.getAppContext()).edit();
        e.putLong("pref_auth_user_pin_last_updated_date", tillDate);
        e.apply();
    }

    /**
     * Reads 0 until a launch time is stored, so a first comparison against it covers all time
     * since the epoch.
     */
    public static long getLastRatingLaunchTime() {
        SharedPreferences sharedPreferences = IndependentPrefs.getPrefs();
        return sharedPreferences.getLong("last_rating_launch_time", 0);
    }

    public static void setLastRatingLaunchTime(long time) {
        SharedPreferences.Editor editor = IndependentPrefs.getPrefs().edit();
        editor.putLong("last_rating_launch_time", time);
        editor.apply();
    }

    /**
     * Capture times for device status and notification acknowledgements are separate keys. Each
     * reads 0 until written.
     */
    public static void setLastDeviceStatusCapturedTime(long time) {
        SharedPreferences.Editor editor = IndependentPrefs.getPrefs().edit();
        editor.putLong("last_device_status_captured_time", time);
        editor.apply();
    }
    public static long getLastDeviceStatusCapturedTime() {
        SharedPreferences sharedPreferences = IndependentPrefs.getPrefs();
        return sharedPreferences.getLong("last_device_status_captured_time", 0);
    }

    public static void setLastNotificationAckCapturedTime(long time) {
        SharedPreferences.Editor editor = IndependentPrefs.getPrefs().edit();
        editor.putLong("last_notification_ack_captured_time", time);
        editor.apply();
    }
    public static long getLastNotificationAckCapturedTime() {
        SharedPreferences sharedPreferences = IndependentPrefs.getPrefs();
        return sharedPreferences.getLong("last_notification_ack_captured_time", 0);
    }

    /**
     * Falls back to the device's current language code, for example "en", until setLocale stores
     * one. The default is computed on each call, so it follows changes to the device locale.
     */
    public static String getLocale() {
        SharedPreferences sharedPreferences = IndependentPrefs.getPrefs();
        String defaultLocale = Locale.getDefault().getLanguage();
        return sharedPreferences.getString("locale", defaultLocale);
    }

    public static void setLocale(String locale) {
        SharedPreferences.Editor editor = IndependentPrefs.getPrefs().edit();
        editor.putString("locale", locale);
        editor.apply();
    }

    /**
     * Generic boolean read from IndependentPrefs, false when absent. setBooleanPrefValue writes
     * the same store, and the feature checks at the end of the class use it.
     */
    public static boolean getBooleanPref(String key) {
        return IndependentPrefs.getPrefs().getBoolean(key, false);
    }

    /**
     * Reads 0 until a request date is stored.
     */
    public static long getAppUpdateLastRequestedDate() {
        SharedPreferences sharedPreferences = IndependentPrefs.getPrefs();
        return sharedPreferences.getLong("pref_app_update_last_requested_date", 0);
    }

    public static void setAppUpdateLastRequestedDate(long time) {
        SharedPreferences.Editor editor = IndependentPrefs.getPrefs().edit();
        editor.putLong("pref_app_update_last_requested_date", time);
        editor.apply();
    }

    /**
     * Loads the stored user, changes one validation flag and saves the whole user back. It does
     * nothing when there is no user or no validated block. The email and phone setters below
     * follow the same pattern.
     */
    public static void setPhoneSkipped(boolean skipped) {
        User user = getUser();
        if(user == null || user.getValidated() == null) {
            return;
        }
        user.getValidated().setPhoneSkipped(skipped);

        saveUser(user);
    }

    /**
     * Reads false when there is no user or no validated block, so a missing record counts as not
     * skipped.
     */
    public static boolean isPhoneSkipped() {
        User user = getUser();
        if(user == null || user.getValidated() == null) {
            return false;
        }

        return user.getValidated().isPhoneSkipped();
    }

    public static void setEmailSkipped(boolean skipped) {
        User user = getUser();
        if(user == null || user.getValidated() == null) {
            return;
        }

        user.getValidated().setEmailSkipped(skipped);

        saveUser(user);
    }

    public static boolean isEmailSkipped() {
        User user = getUser();
        if(user == null || user.getValidated() == null) {
            return false;
        }

        return user.getValidated().isEmailSkipped();
    }

    /**
     * False when the user or validated block is missing, so a missing record counts as unverified.
     */
    public static boolean isPhoneVerified2() {
        User user = getUser();
        if(user == null || user.getValidated() == null) {
            return false;
        }

        return user.getValidated().isPhoneVerified();
    }

    /**
     * Sets the validated phone flag through setPhone. This flag is separate from phone-skipped,
     * which setPhoneSkipped controls.
     */
    public static void setPhone2(boolean setValue) {
        User user = getUser();
        if(user == null || user.getValidated() == null) {
            return;
        }

        user.getValidated().setPhone(setValue);

        saveUser(user);
    }

    /**
     * Writes the validated email flag through setEmail, the value isEmailVerified2 reads back as
     * verified.
     */
    public static void setEmailVerified(boolean emailVerified) {
        User user = getUser();
        if(user == null || user.getValidated() == null) {
            return;
        }

        user.getValidated().setEmail(emailVerified);

        saveUser(user);
    }

    /**
     * Unlike the flag setters, there is no null check here, so a stored user is required.
     */
    public static void setFtujItem(FTUJMap ftujItem) {
        User user = getUser();
        user.setFtujItem(ftujItem);

        saveUser(user);
    }

    /**
     * Reads the same AppPreferences slot that setCachedIntValue writes.
     */
    public static int getAuthCount() {
        return AppPreferences.getScanFeatureUsed();
    }

    public static void setCachedIntValue(int authCount) {
        AppPreferences.setScanFeatureUsed(authCount);
    }

    public static boolean isEmailVerified2() {
        User user = getUser();
        if(user == null || user.getValidated() == null) {
            return false;
        }

        return user.getValidated().isEmailVerified();
    }

    /**
     * The count is saved before setPhoneSkipped runs. That method reloads the user from the store
     * and saves it again, so saving first keeps the increment from being overwritten by the
     * reload. If the user has verification data but no validated block, the count still rises but
     * the skipped flag is not set.
     */
    public static void incrementPhoneSkipCount() {
        // Does nothing without a stored user or verification block, in which case neither the
        // count nor the skipped flag changes.
        User user = getUser();
        if(user == null || user.getVerification() == null) {
            return;
        }

        // Example: a stored skip count of 2 is saved as 3.
        user.getVerification().setPhoneSkip(user.getVerification().getPhoneSkip() + 1);

        saveUser(user);

        DataController.setPhoneSkipped(true);
    }

    /**
     * 0 when the user or verification block is missing, the same value a fresh count holds before
     * any skip.
     */
    public static int getPhoneSkipCount() {
        User user = getUser();
        if(user == null || user.getVerification() == null) {
            return 0;
        }

        return user.getVerification().getPhoneSkip();
    }

    /**
     * Same order as incrementPhoneSkipCount: the count is saved first, then setEmailSkipped
     * reloads and saves the user.
     */
    public static void incrementEmailSkipCount() {
        // Does nothing without a user or verification block.
        User user = getUser();
        if(user == null || user.getVerification() == null) {
            return;
        }

        user.getVerification().setEmailSkip(user.getVerification().getEmailSkip() + 1);

        saveUser(user);

        DataController.setEmailSkipped(true);
    }

    /**
     * Reads the email skip counter that incrementEmailSkipCount raises. It is 0 without a user or
     * verification data.
     */
    public static int getEmailSkipCount() {
        User user = getUser();
        if(user == null || user.getVerification() == null) {
            return 0;
        }

        return user.getVerification().getEmailSkip();
    }

    public static void setSfdcEnabled(boolean sfdcEnabled) {
        SharedPreferences.Editor editor = IndependentPrefs.getPrefs().edit();
        editor.putBoolean("sfdc_enabled", sfdcEnabled);
        editor.apply();
    }

    /**
     * Reads false until setSfdcEnabled stores a value.
     */
    public static boolean isSfdcEnabled() {
        SharedPreferences sharedPreferences = IndependentPrefs.getPrefs();
        return sharedPreferences.getBoolean("sfdc_enabled", false);
    }

    /**
     * Null until setGeneratedIv stores a value.
     */
    public static String getGeneratedIv() {
        return IndependentPrefs.getPrefs().getString("pref_generated_iv", null);
    }

    public static void setGeneratedIv(String iv) {
        SharedPreferences.Editor e = IndependentPrefs.getPrefs().edit();
        e.putString("pref_generated_iv", iv);
        e.apply();
    }


    /**
     * Must use the same key and store as getSecureKeySalt, because initSecureKey reads the salt
     * back through that method right after login stores it.
     */
    private static void storeSalt(String salt) {
        SharedPreferences.Editor e = SharedPrefsProvider.get(VymoApplication.getAppContext()).edit();
        e.putString("poiuytrewq_lkjh", salt);
        e.apply();
    }

    /**
     * Null when no salt was stored. initSecureKey then fails with LoginException.
     */
    private static String getSecureKeySalt() {
        SharedPreferences preferences = SharedPrefsProvider.get(VymoApplication.getAppContext());
        return preferences.getString("poiuytrewq_lkjh", null);
    }

    /**
     * Clears secure key from memory.
     */
    public static void clearSecureKey() {
        // Only the in-memory pair is dropped. The stored code and salt stay, so the next
        // getSecretKeys call derives the same pair again.
        secretKeys = null;
    }

    /**
     * Derives the key pair from the stored secure code followed by the salt. Example: code "abc"
     * and salt "xyz" produce "abcxyz". If either value is null or empty, the cached pair is
     * cleared and LoginException is thrown with the no-security-key message. getSecureCode can
     * also throw the same exception.
     */
    public static void initSecureKey() throws LoginException {
        String secureCode = getSecureCode();
        String secureKeySalt = getSecureKeySalt();
        if (TextUtils.isEmpty(secureCode) || TextUtils.isEmpty(secureKeySalt)) {
            secretKeys = null;
            throw new LoginException(VymoApplication.getAppContext().getString(R.string.error_no_security_key));
        }

        secretKeys = Security.generateSecureKey(VymoApplication.getAppContext(), secureCode + secureKeySalt);
    }

    /**
     * Derives the pair lazily on first use. If that fails, the error is logged and sent to
     * Crashlytics with the client name and the stripped user name, and null is returned, so
     * callers must handle missing keys.
     */
    private static AesCbcWithIntegrity.SecretKeys getSecretKeys() {
        if (null == secretKeys) {
            try {
                initSecureKey();
            } catch (LoginException e) {
                Log.e(TAG, "getSecureKey could not be created: ", e);
                FirebaseCrashlytics.getInstance().recordException(new Exception(e.getMessage() +
                        " Client : " + getClientName() + " Name : " + getStrippedGoalsText()
                        ));
            }
        }

        return secretKeys;
    }

    /**
     * Tries AESUtil first and only falls back to the derived key pair when that returns null. If
     * both give null, defaultValue is returned.
     */
    public static String decryptWithFallback(String cipherText, String defaultValue) {
        String plainText = AESUtil.decrypt(cipherText);

        if (null == plainText) {
            // Fall back to the key derived from the stored secure code and salt.
            plainText = SecurityUtil.decryptString(cipherText, getSecretKeys());
        }

        return (null != plainText) ? plainText :
                defaultValue
                ;
    }

    /**
     * Stores the code as Base64 of its UTF-8 bytes. getSecureCode reverses this with the same
     * Base64 flags. If encoding fails, the editor is dropped without apply, so the previously
     * stored code stays.
     */
    private static void storeSecureCode(String code) throws LoginException {
        SharedPreferences.Editor editor = SharedPrefsProvider.get(VymoApplication.getAppContext()).edit();
        String secureKeyAsBase64;
        try {
            secureKeyAsBase64 = Base64.encodeToString(code.getBytes("UTF-8"), Base64.DEFAULT);
            editor.putString("mnbvcxz_gfdsa", secureKeyAsBase64);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "Exception while encoding secure code.");
            throw new LoginException(e);
        }
        editor.apply();
    }

    /**
     * Null when no code is stored. Otherwise the Base64 text is decoded back to the UTF-8 string
     * that storeSecureCode wrote.
     */
    public static String getSecureCode() throws LoginException {
        SharedPreferences preferences = SharedPrefsProvider.get(VymoApplication.getAppContext());
        String secureKeyAsBase64 = preferences.getString("mnbvcxz_gfdsa", null);
        if (secureKeyAsBase64 != null) {
            byte[] secureKeyBytes = Base64.decode(secureKeyAsBase64, Base64.DEFAULT);
            try {
                return new String(secureKeyBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "Exception while decoding secure code." + e);
                throw new LoginException(VymoApplication.getAppContext().getString(R.string.error_no_security_key));
            }
        }

        return null;
    }

    /**
     * Only the ENPS trigger in AppPreferences is cleared. Other cached state is left as it is.
     */
    public static void resetCachedState() {
        AppPreferences.clearEnpsTrigger();
    }

    /**
     * Reads false until setNewView stores a value. isNewViewEnabled returns the same value.
     */
    public static boolean isNewView() {
        SharedPreferences sharedPreferences = IndependentPrefs.getPrefs();
        return sharedPreferences.getBoolean("pref_new_view", false);
    }

    public static void setNewView(boolean isNewView) {
        SharedPreferences.Editor editor = IndependentPrefs.getPrefs().edit();
        editor.putBoolean("pref_new_view", isNewView);
        editor.apply();
    }

    /**
     * Reads false until the manager dashboard walkthrough is marked done through
     * setFtujManagerDashboard.
     */
    public static boolean getFtujManagerDashboard() {
        SharedPreferences sharedPreferences = IndependentPrefs.getPrefs();
        return sharedPreferences.getBoolean("ftuj_manager_dashboard", false);
    }

    public static void setFtujManagerDashboard(boolean completed) {
        SharedPreferences.Editor editor = IndependentPrefs.getPrefs().edit();
        editor.putBoolean("ftuj_manager_dashboard", completed);
        editor.apply();
    }

    /**
     * -1 means no nudge is highlighted. setHighlightNotificationId and setHighlightedNudgeId both
     * write this key.
     */
    public static int getHighlightedNudgeId() {
        SharedPreferences sharedPreferences = IndependentPrefs.getPrefs();
        return sharedPreferences.getInt("pref_highlight_notification_id", -1);
    }

    public static void setHighlightNotificationId(int id) {
        SharedPreferences.Editor editor = IndependentPrefs.getPrefs().edit();
        editor.putInt("pref_highlight_notification_id", id);
        editor.apply();
    }

    /**
     * Reads 0 until an event id is stored.
     */
    public static int getInstrumentationEventId() {
        SharedPreferences sharedPreferences = IndependentPrefs.getPrefs();
        return sharedPreferences.getInt("pref_instrumentation_event_id", 0);
    }

    public static void setInstrumentationEventId(int id) {
        SharedPreferences.Editor editor = IndependentPrefs.getPrefs().edit();
        editor.putInt("pref_instrumentation_event_id", id);
        editor.apply();
    }

    /**
     * The general OTP resend count is kept in IndependentPrefs. The user-PIN OTP count below uses
     * the SharedPrefsProvider store, so the two can differ.
     */
    public static void setResendOtpCount(int count) {
        SharedPreferences.Editor editor = IndependentPrefs.getPrefs().edit();
        editor.putInt("pref_resend_otp_count", count);
        editor.apply();
    }

    public static int getResendOtpCount() {
        SharedPreferences sharedPreferences = IndependentPrefs.getPrefs();
        return sharedPreferences.getInt("pref_resend_otp_count", 0);
    }

    public static void setResendUserPinOtpCount(int count) {
        SharedPreferences.Editor editor = SharedPrefsProvider.get(VymoApplication.getAppContext()).edit();
        editor.putInt("pref_resend_user_pin_otp_count", count);
        editor.apply();
    }

    /**
     * Reads 0 until setResendUserPinOtpCount stores a count.
     */
    public static int getResendUserPinOtpCountAlt() {
        SharedPreferences preferences = SharedPrefsProvider.get(VymoApplication.getAppContext());
        return preferences.getInt("pref_resend_user_pin_otp_count", 0);
    }

    /**
     * Reads 0 until a background time is stored, unlike the PIN screen time, which defaults to
     * now.
     */
    public static long getAppBackgroundTime() {
        SharedPreferences sharedPreferences = IndependentPrefs.getPrefs();
        return sharedPreferences.getLong("pref_app_background_time", 0);
    }

    public static void setAppBackgroundTime(long time) {
        SharedPreferences.Editor editor = IndependentPrefs.getPrefs().edit();
        editor.putLong("pref_app_background_time", time);
        editor.apply();
    }

    public static void setImageUri(String uri) {
        SharedPreferences.Editor editor = IndependentPrefs.getPrefs().edit();
        editor.putString("pref_image_uri", uri);
        editor.apply();
    }

    /**
     * Empty string, not null, when no URI is stored.
     */
    public static String getImageUri() {
        SharedPreferences sharedPreferences = IndependentPrefs.getPrefs();
        return sharedPreferences.getString("pref_image_uri", "");
    }

    /**
     * Reads 0 until setAtcMigrationState stores a state, so an unmigrated install reads as 0.
     */
    public static int getAtcMigrationCompleted() {
        SharedPreferences sharedPreferences = IndependentPrefs.getPrefs();
        return sharedPreferences.getInt("pref_atc_table_migration_completed", 0);
    }

    public static void setAtcMigrationState(int completed) {
        SharedPreferences.Editor editor = IndependentPrefs.getPrefs().edit();
        editor.putInt("pref_atc_table_migration_completed", completed);
        editor.apply();
    }

    public static void setEmailCache(String email) {
        SharedPreferences.Editor editor = IndependentPrefs.getPrefs().edit();
        editor.putString("email_cache", email);
        editor.apply();
    }

    /**
     * Empty string until an email is cached.
     */
    public static String getEmailCache() {
        SharedPreferences sharedPreferences = IndependentPrefs.getPrefs();
        return sharedPreferences.getString("email_cache", "");
    }

    public static void setLoginIdCache(String loginId) {
        SharedPreferences.Editor editor = IndependentPrefs.getPrefs().edit();
        editor.putString("login_id_cache", loginId);
        editor.apply();
    }

    /**
     * Empty string until cached, and again after clearLoginIdCache removes the key.
     * getSavedLoginId returns the same value.
     */
    public static String getLoginIdCache() {
        SharedPreferences sharedPreferences = IndependentPrefs.getPrefs();
        return sharedPreferences.getString("login_id_cache", "");
    }

    public static void clearLoginIdCache() {
        SharedPreferences.Editor editor = IndependentPrefs.getPrefs().edit();
        editor.remove("login_id_cache");
        editor.apply();
    }

    public static AuthenticateResponse getAuthResponse() {
        return AppPreferences.getAuthenticateResponse();
    }

    public static void saveAuthenticateResponse(AuthenticateResponse authResponse) {
        AppPreferences.setAuthenticateResponse(authResponse);
    }

    /**
     * Clears only the stored authenticate response. Tokens are cleared separately by
     * clearAuthToken and clearCachedStrings.
     */
    public static void resetSessionState() {
        AppPreferences.clearAuthenticateResponse();
    }

    public static String getClientName() {
        return AppPreferences.getClient();
    }

    /**
     * The anonymous TypeToken subclass keeps the List<Lead> element type despite erasure, so Gson
     * builds Lead objects rather than maps. The same pattern is used for the other lead lists.
     */
    public static List<Lead> getLeadsListGamma() {
        Type t = new TypeToken<List<Lead>>() {
        }.getType();
        String data = AppPreferences.getVoList();
        return Gson.getInstance().fromJson(data, t);
    }

    /**
     * prefValue is unboxed, so a null value throws NullPointerException. getLongPref reads the
     * same store with a default of 0.
     */
    public static void setLongPrefValue(String prefName, Long prefValue) {
        SharedPreferences.Editor editor = IndependentPrefs.getPrefs().edit();
        editor.putLong(prefName, prefValue);
        editor.apply();
    }

    public static Long getLongPref(String prefKey) {
        return IndependentPrefs.getPrefs().getLong(prefKey, 0L);
    }

    /**
     * Writes to the IndependentPrefs store that getBooleanPref reads.
     */
    public static void setBooleanPrefValue(String prefName, boolean prefValue) {
        SharedPreferences.Editor editor = IndependentPrefs.getPrefs().edit();
        editor.putBoolean(prefName, prefValue);
        editor.apply();
    }

    /**
     * Keeps the larger of the current vo_count user attribute and the response's value, so a lower
     * server count does not reduce it. Example: local 7 and response 5 store "7". The whole
     * response is then saved as JSON for the user profile.
     */
    public static void updateVoCount(UserInfoResponse response) {
        VymoContextUtil.setUserAttribute("vo_count", "" + Math.max(VymoContextUtil.currentUser().getInt("vo_count"), response.getInt("vo_count")));
        AppPreferences.setUserProfileResponse(Gson.getInstance().toJson(response));
    }

    /**
     * Reads false until the profile visit is recorded through setHasUserBeenToUserProfile or
     * setUserVisitedProfile.
     */
    public static boolean hasUserVisitedProfile() {
        SharedPreferences sharedPreferences = SharedPrefsProvider.get(VymoApplication.getAppContext());
        return sharedPreferences.getBoolean("has_user_been_to_user_profile_before", false);
    }

    public static void setHasUserBeenToUserProfile(boolean hasBeenToProfile) {
        SharedPreferences.Editor editor = SharedPrefsProvider.get(VymoApplication.getAppContext()).edit();
        editor.putBoolean("has_user_been_to_user_profile_before", hasBeenToProfile);
        editor.apply();
    }

    /**
     * Reads the stored name and strips HTML through Html.fromHtml, which also decodes entities.
     * Example: "<b>Sales &amp; Ops</b>" gives "Sales & Ops". An empty name is returned unchanged
     * and null becomes "". getSecretKeys includes this value in its crash report.
     */
    public static String getStrippedGoalsText() {
        String name = AppPreferences.getName();
        if (name != null) {
            return name.isEmpty() ? name : Html.fromHtml(name).toString();
        }
        return "";
    }

    /**
     * Same stripping as getStrippedGoalsText, applied to the display name that setDisplayName
     * stores.
     */
    public static String getStrippedCachedText() {
        String displayName = AppPreferences.getDisplayName();
        if (displayName != null) {
            return displayName.isEmpty() ? displayName : Html.fromHtml(displayName).toString();
        }
        return "";
    }

    /**
     * Same stripping, applied to the phone number stored by setPhone.
     */
    public static String getStrippedNameText() {
        String phoneNumber = AppPreferences.getPhone();
        if (phoneNumber != null) {
            return phoneNumber.isEmpty() ? phoneNumber : Html.fromHtml(phoneNumber).toString();
        }
        return "";
    }

    public static String getCachedClientValue() {
        return AppPreferences.getCompanyName();
    }

    /**
     * Returns the access token slot that saveCachedStringIota writes and clearCachedStrings
     * clears.
     */
    public static String getCachedPrimaryValue() {
        return AppPreferences.getAccessToken();
    }

    /**
     * Returns a fixed default string until setBiometricPassword stores a value.
     * clearBiometricPassword removes the key and brings the default back.
     */
    public static String getBiometricPassword() {
        SharedPreferences sharedPreferences = IndependentPrefs.getPrefs();
        String defaultPassword = "app_default_password";
        return sharedPreferences.getString("BIOMETRIC_PASSWORD", defaultPassword);
    }

    public static String getCachedPairValue(String prefName, String defaultString) {
        return AppPreferences.getString(prefName, defaultString);
    }

    public static void saveCachedPairValue(String prefName, String prefValue) {
        AppPreferences.putString(prefName, prefValue);
    }

    /**
     * Only tuple is used as the key and prefName is ignored. saveCachedTripleValue ignores
     * objectName and keys by prefName, so a value saved with prefName P is read back by passing P
     * as tuple.
     */
    public static String getCachedTripleValue(String prefName, String tuple, String defaultString) {
        return AppPreferences.getStringValue(tuple, defaultString);
    }

    public static void saveCachedTripleValue(String objectName, String prefName, String prefValue) {
        AppPreferences.setString(prefName, prefValue);
    }

    /**
     * Returns the stored call record that logAtcChange writes.
     */
    public static PhoneCallV2 getPhoneCallV2() {
        return AppPreferences.getLeadProfileAtc();
    }

    /**
     * Reads the failed lead list that setCachedStringBeta stores.
     */
    public static List<Lead> getLeadsListBeta() {
        Type t = new TypeToken<List<Lead>>() {}.getType();
        String data = AppPreferences.getFailedVoList();
        return Gson.getInstance().fromJson(data, t);
    }

    /**
     * Searches the stored lead list in order and returns the first lead whose code equals the
     * argument exactly. It returns null on malformed JSON, an empty list or no match. This slot is
     * the one bulkUpdateLeadsForState overwrites.
     */
    public static Lead getLeadByCode(String code) {
        try {
            Type t = new TypeToken<List<Lead>>() {}.getType();
            String data = AppPreferences.getBrilaVanData();
            List<Lead> voList = Gson.getInstance().fromJson(data, t);
            if (!Util.isListEmpty(voList))
                for (Lead vo : voList) {
                    if(vo.getCode().equals(code))
                        return vo;
                }
        } catch (JsonSyntaxException ignored) {}
        return null;
    }

    /**
     * Same slot as getLeadByCode, but without catching parse errors.
     */
    public static List<Lead> getLeadsList() {
        Type t = new TypeToken<List<Lead>>() {
        }.getType();
        String data = AppPreferences.getBrilaVanData();
        return Gson.getInstance().fromJson(data, t);
    }

    /**
     * Keeps up to five recent searches, newest first, with no two sharing an id when ids are
     * compared ignoring case. Example: [a,b,c,d,e] plus "C" gives [C,a,b,d,e]. [a,b,c,d,e] plus f
     * gives [f,a,b,c,d]. A null stored list starts as empty.
     */
    public static void addRecentSearch(SearchResult recentSearch) {
        List<SearchResult> list = getRecentSearches();
        if (list == null) list = new ArrayList<>();
        int idx = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equalsIgnoreCase(recentSearch.getId())) {
                idx = i;
                break;
            }
        }
        // The old entry is removed before the insert, so a repeated search moves to the front and
        // does not appear twice.
        if (idx >= 0) list.remove(idx);
        list.add(0, recentSearch);
        if (list.size() > 5) {
            // Clearing the subList view removes everything past the fifth entry from the list
            // itself.
            list.subList(5, list.size()).clear();
        }
        AppPreferences.setRecentSearches(list);
    }

    /**
     * Writes the field search results that getFieldSearchResults reads back.
     */
    public static void saveLeads(List<Lead> prev) {
        AppPreferences.setFieldSearchResults(prev);
    }

    public static List<SearchResult> getRecentSearches() {
        return AppPreferences.getRecentSearches();
    }

    /**
     * Stores the value that getBiometricPassword returns in place of its default.
     */
    public static void setBiometricPassword(String password, Activity activity) {
        IndependentPrefs.getPrefs().edit().putString("BIOMETRIC_PASSWORD", password).apply();
    }

    public static void setBiometricStatus(Boolean status) {
        IndependentPrefs.getPrefs().edit().putBoolean("BIOMETRIC_STATUS", status).apply();
    }

    /**
     * False until setBiometricStatus stores a value.
     */
    public static Boolean getBiometricStatus() {
        return IndependentPrefs.getPrefs().getBoolean("BIOMETRIC_STATUS", false);
    }

    public static void setSetUpLaterOrDisable(Boolean status){
        IndependentPrefs.getPrefs().edit().putBoolean("SET_UP_LATER_OR_DISABLE", status).apply();
    }

    /**
     * False until setSetUpLaterOrDisable stores a value.
     */
    public static Boolean isSetUpLaterOrDisable(){
        return IndependentPrefs.getPrefs().getBoolean("SET_UP_LATER_OR_DISABLE", false);
    }

    public static void clearBiometricPassword() {
        IndependentPrefs.getPrefs().edit().remove("BIOMETRIC_PASSWORD").apply();
    }

    /**
     * Writes false rather than removing the key, because the getter defaults to true. Removing the
     * key would show the card again.
     */
    public static void clearExpectedProgressTargetCard() {
        IndependentPrefs.getPrefs().edit().putBoolean("expected_progress_target_card", false).apply();
    }

    /**
     * True until clearExpectedProgressTargetCard runs.
     */
    public static boolean isExpectedProgressTargetCard() {
        return IndependentPrefs.getPrefs().getBoolean("expected_progress_target_card", true);
    }

    /**
     * Only ever writes true here, so once seen the flag stays set until the store is cleared.
     */
    public static void setCalendarEducationSeen() {
        SharedPreferences.Editor e = IndependentPrefs.getPrefs().edit();
        e.putBoolean("pref_calendar_education_seen", true);
        e.apply();
    }

    public static boolean isCalendarEducationSeen() {
        SharedPreferences sharedPreferences = IndependentPrefs.getPrefs();
        return sharedPreferences.getBoolean("pref_calendar_education_seen", false);
    }

    public static void setCalendarFtujLastDisplayedTime(long time) {
        SharedPreferences.Editor editor = IndependentPrefs.getPrefs().edit();
        editor.putLong("pref_calendar_ftuj_last_displayed_time", time);
        editor.apply();
    }

    /**
     * Reads 0 until a display time is stored.
     */
    public static long getCalendarFtujLastDisplayedTime() {
        SharedPreferences sharedPreferences = IndependentPrefs.getPrefs();
        return sharedPreferences.getLong("pref_calendar_ftuj_last_displayed_time", 0);
    }

    public static void setDeepLinkUri(String deepLinkUri) {
        SharedPreferences.Editor editor = IndependentPrefs.getPrefs().edit();
        editor.putString("pref_deep_link_uri", deepLinkUri);
        editor.apply();
    }

    /**
     * Null until setDeepLinkUri stores a value, and null again after clearDeepLinkUri.
     */
    public static String getDeepLinkUri() {
        SharedPreferences sharedPreferences = IndependentPrefs.getPrefs();
        return sharedPreferences.getString("pref_deep_link_uri", null);
    }

    public static void clearDeepLinkUri() {
        SharedPreferences.Editor editor = IndependentPrefs.getPrefs().edit();
        editor.remove("pref_deep_link_uri");
        editor.apply();
    }

    public static boolean isLeadPrioritisationEducationSeen() {
        SharedPreferences sharedPreferences = IndependentPrefs.getPrefs();
        return sharedPreferences.getBoolean("pref_lead_prioritisation_education_seen", false);
    }

    /**
     * One-way, like setCalendarEducationSeen: there is no setter here that writes false.
     */
    public static void setLeadPrioritisationEducationSeen() {
        SharedPreferences.Editor e = IndependentPrefs.getPrefs().edit();
        e.putBoolean("pref_lead_prioritisation_education_seen", true);
        e.apply();
    }

    public static void saveLeadPrintData(Map<String, LeadPrintData> data) {
        AppPreferences.setLeadPrintData(data);
    }

    /**
     * getLeadPrintDataMap and setLeadPrintDataMap are plain aliases for this pair.
     */
    public static ConcurrentMap<String, LeadPrintData> getLeadPrintData() {
        return AppPreferences.getLeadPrintData();
    }

    /**
     * Writes the referred module list slot. updateLoginConfigurations refills it after each config
     * version change.
     */
    public static void saveAccessibleTeams(List<String> teamCodes) {
        AppPreferences.setReferredModuleList(teamCodes);
    }

    /**
     * Matches the stored client name against one fixed code, ignoring case. The client name must
     * be non-null, because the method is called on it.
     */
    public static boolean isFecClient() {
        return getClientName().equalsIgnoreCase("FEC");
    }

    /**
     * Same kind of check as isFecClient, against a different fixed code.
     */
    public static boolean isBvbClient() {
        return getClientName().equalsIgnoreCase("bvb");
    }

    /**
     * The literals come first, so a null client name gives false instead of throwing. Any of the
     * three fixed codes matches, ignoring case.
     */
    public static boolean isSpecialClient() { return "aflac".equalsIgnoreCase(getClientName()) ||
            "tmnfj".equalsIgnoreCase(getClientName()) || "demojp".equalsIgnoreCase(getClientName());
    }

    /**
     * Defaults to "{}", an empty JSON object, so a parser gets valid input before anything is
     * stored.
     */
    public static String getSfInit() {
        return SharedPrefsProvider.get(VymoApplication.getAppContext()).getString("sf_init", "{}");
    }

    public static Integrations getIntegrations() {
        return AppPreferences.getIntegrations();
    }

    public static void saveIntegrations(Integrations integrations) {
        AppPreferences.setIntegrations(integrations);
    }

    public static boolean isScreenRefresh() {
        SharedPreferences sharedPreferences = SharedPrefsProvider.get(VymoApplication.getAppContext());
        // Reads false until setScreenRefresh stores a value.
        return sharedPreferences.getBoolean("screen_refresh", false);
    }

    public static void setScreenRefresh(boolean screenRefresh) {
        SharedPreferences.Editor editor = SharedPrefsProvider.get(VymoApplication.getAppContext()).edit();
        editor.putBoolean("screen_refresh", screenRefresh);
        editor.apply();
    }

    public static boolean getAutoStartPermission() {
        // Reads false until setAutoStartPermission records the grant.
        return IndependentPrefs.getPrefs().getBoolean("auto_start_permission", false);
    }

    public static void setAutoStartPermission(boolean isAutoStartPermissionGranted) {
        SharedPreferences.Editor editor = IndependentPrefs.getPrefs().edit();
        editor.putBoolean("auto_start_permission", isAutoStartPermissionGranted);
        editor.apply();
    }

    /**
     * Keeps two copies: JSON in the user attribute validation_fields, and the map in
     * AppPreferences, which getValidationFieldsCache reads.
     */
    public static void saveValidationFields(Map<String, Map<String, String>> validationFields) {
        VymoContextUtil.setUserAttribute("validation_fields", Gson.getInstance().toJson(validationFields));
        AppPreferences.setUserModuleValidationFields(validationFields);
    }

    public static ConcurrentMap<String, Map<String, String>> getValidationFieldsCache() {
        return AppPreferences.getUserModuleValidationFields();
    }

    public static void saveCacheStringMap(Map<String, String> cacheStringMap) {
        AppPreferences.setUserModuleVersionsMap(cacheStringMap);
    }

    /**
     * Reads the map that saveCacheStringMap stores in the user module versions slot.
     */
    public static ConcurrentMap<String, String> getCacheStringMap() {
        return AppPreferences.getUserModuleVersionsMap();
    }

    /**
     * Reads 0 until a last update date is stored.
     */
    public static long getValidationFieldsLastUpdateDate() {
        SharedPreferences sharedPreferences = IndependentPrefs.getPrefs();
        return sharedPreferences.getLong("pref_validation_fields_last_update_date", 0);
    }

    public static void setValidationFieldsLastUpdateDate(long date) {
        SharedPreferences.Editor editor = IndependentPrefs.getPrefs().edit();
        editor.putLong("pref_validation_fields_last_update_date", date);
        editor.apply();
    }

    /**
     * The user referral status pair (getSyncedStatus and saveSyncedStatus) is separate from the
     * referral status pair below.
     */
    public static SyncedStatus getSyncedStatus() {
        return AppPreferences.getUserReferralSyncStatus();
    }

    public static void saveSyncedStatus(SyncedStatus status) {
        AppPreferences.setUserReferralSyncStatus(status);
    }

    /**
     * Paired with saveReferralSyncStatus, which also logs the status as JSON at debug level.
     */
    public static SyncedStatus getSyncedStatusBeta() {
        return AppPreferences.getReferralSyncStatus();
    }

    public static void saveReferralSyncStatus(SyncedStatus status) {
        Log.d(TAG,"referral sync status: "+Gson.getInstance().toJson(status));
        AppPreferences.setReferralSyncStatus(status);
    }

    /**
     * Reads the contact sync status. This class has no setter for it.
     */
    public static SyncedStatus getSyncedStatusAlt() {
        return AppPreferences.getContactSyncStatus();
    }

    /**
     * Two hierarchy statuses exist. This pair uses getUserHierarchyStatus, and the pending pair
     * below uses getUserHierarchySyncStatus.
     */
    public static UserHierarchySyncedStatus getUserHierarchySyncedStatus() {
        return AppPreferences.getUserHierarchyStatus();
    }

    public static void saveUserHierarchyStatus(UserHierarchySyncedStatus userHierarchySyncedStatus) {
        AppPreferences.setUserHierarchyStatus(userHierarchySyncedStatus);
    }

    /**
     * Written by saveUserHierarchyStatusAlt.
     */
    public static UserHierarchySyncedStatus getPendingHierarchySyncStatus() {
        return AppPreferences.getUserHierarchySyncStatus();
    }

    public static void saveUserHierarchyStatusAlt(UserHierarchySyncedStatus userHierarchySyncedStatus) {
        AppPreferences.setUserHierarchySyncStatus(userHierarchySyncedStatus);
    }

    public static boolean shouldShowCalendarIntegrationCard() {
        SharedPreferences preferences = SharedPrefsProvider.get(VymoApplication.getAppContext());
        // Defaults to true, so the card shows until setCalendarIntegrationCardVisible(false) is
        // stored.
        return preferences.getBoolean("can_show_calendar_integration_card", true);
    }

    public static void setCalendarIntegrationCardVisible(boolean visible) {
        SharedPreferences.Editor e = SharedPrefsProvider.get(VymoApplication.getAppContext()).edit();
        e.putBoolean("can_show_calendar_integration_card", visible);
        e.apply();
    }

    public static void setGoalsData(String goalData) {
        SharedPreferences.Editor e = SharedPrefsProvider.get(VymoApplication.getAppContext()).edit();
        e.putString("goals_data", goalData);
        e.apply();
    }

    /**
     * Null until setGoalsData stores a value.
     */
    public static String getGoalsData() {
        SharedPreferences preferences = SharedPrefsProvider.get(VymoApplication.getAppContext());
        return preferences.getString("goals_data", null);
    }

    /**
     * Malformed JSON gives an empty NudgeActionData instead of an exception. The data comes from
     * saveCachedStringTheta.
     */
    public static NudgeActionData getNudgeActionData() {
        try {
            return Gson.getInstance().fromJson(AppPreferences.getNudgeActionData(), NudgeActionData.class);
        } catch (JsonSyntaxException jse) {
            return new NudgeActionData();
        }
    }

    public static void setAlertNotificationSeen(boolean seen) {
        SharedPreferences.Editor e = SharedPrefsProvider.get(VymoApplication.getAppContext()).edit();
        e.putBoolean("pref_alert_notification_seen", seen);
        e.apply();
    }

    public static boolean isAlertNotificationSeen() {
        SharedPreferences sharedPreferences = SharedPrefsProvider.get(VymoApplication.getAppContext());
        // Reads false until setAlertNotificationSeen stores a value.
        return sharedPreferences.getBoolean("pref_alert_notification_seen", false);
    }

    /**
     * Empty string until saveLastEvent runs.
     */
    public static String getLastEvent() {
        SharedPreferences sharedPreferences = SharedPrefsProvider.get(VymoApplication.getAppContext());
        return sharedPreferences.getString("pref_last_event", "");
    }

    /**
     * Null when no properties were stored. Otherwise it parses the JSON that saveLastEvent wrote.
     */
    public static Properties getLastProperties() {
        SharedPreferences sharedPreferences = SharedPrefsProvider.get(VymoApplication.getAppContext());
        String lastPropertiesJson = sharedPreferences.getString("pref_last_properties", null);
        if (lastPropertiesJson == null) {
            return null;
        }
        return Gson.getInstance().fromJson(lastPropertiesJson, Properties.class);
    }

    public static void setSegmentSession(Session session) {
        SharedPreferences.Editor e = IndependentPrefs.getPrefs().edit();
        e.putString("pref_segment_session", Gson.getInstance().toJson(session));
        e.apply();
    }

    /**
     * With no stored session, the default is the JSON of a new Session built from the current
     * time, and it is parsed back. Nothing is saved here, so each call without a saved session
     * produces a new session value.
     */
    public static Session getSegmentSession() {
        SharedPreferences preferences = IndependentPrefs.getPrefs();
        Session session = new Session(String.valueOf(System.currentTimeMillis()));
        String lastSession = preferences.getString("pref_segment_session", Gson.getInstance().toJson(session));
        return Gson.getInstance().fromJson(lastSession, Session.class);
    }

    /**
     * Returns the stored database key as it is. Only when none is stored does it generate and save
     * a new one.
     */
    public static String getOrCreateSqlCipherKey() {
        SharedPreferences mPrefs = IndependentPrefs.getPrefs();
        String key = mPrefs.getString("sqlcipher_key", null);
        if (key == null) {
            key = generateSqlCipherKey();
            SharedPreferences.Editor e = mPrefs.edit();
            e.putString("sqlcipher_key", key);
            e.apply();
        }

        return key;
    }

    /**
     * Builds the key from the stored secure code plus a generated salt. An exception while reading
     * the code is logged, and the salt is still appended.
     */
    private static String generateSqlCipherKey() {
        String secureCode = null;

        try {
            secureCode = getSecureCode();
        } catch (Exception e) {
            CommonUtils.INSTANCE.printStackTraceInfo(e, TAG);
        }

        secureCode += SecurityUtil.generateRandomSalt();
        return secureCode;
    }

    /**
     * Falls back to a new PreLogin when nothing is stored or the JSON is malformed.
     */
    public static PreLogin getPreLogin() {
        SharedPreferences sharedPreferences = SharedPrefsProvider.get(VymoApplication.getAppContext());
        String preLoginJson = sharedPreferences.getString("pre_login", null);
        if (preLoginJson == null) {
            Log.e(TAG, "Cannot read preference pre_login");
            return new PreLogin();
        }
        try {
            return Gson.getInstance().fromJson(preLoginJson, PreLogin.class);
        } catch (JsonSyntaxException jse) {
            Log.e(TAG, "Invalide JSON: " + preLoginJson);
        }

        return new PreLogin();
    }

    public static void savePreLogin(PreLogin preLogin) {
        SharedPreferences.Editor editor = SharedPrefsProvider.get(VymoApplication.getAppContext()).edit();
        editor.putString("pre_login", Gson.getInstance().toJson(preLogin));
        editor.apply();
    }

    /**
     * Reads the copy in IndependentPrefs first and uses the SecureStorage copy only when that key
     * is absent. Malformed JSON gives a new ValidUser without trying the other copy. After
     * clearValidUser removes the first copy, this method reads the SecureStorage copy.
     */
    public static ValidUser getValidUser(){
        SharedPreferences sharedPreferences = IndependentPrefs.getPrefs();
        String userJson = sharedPreferences.getString("pref_user_validation_response", null);
        if (userJson == null) {
            return getValidUserFromPrefs();
        }
        try {
            return Gson.getInstance().fromJson(userJson, ValidUser.class);
        } catch (JsonSyntaxException jse) {
            Log.e(TAG, "Invalide JSON: " + userJson);
        }

        return new ValidUser();
    }

    /**
     * Despite the name, this reads SecureStorage. It gives a new ValidUser when nothing is stored
     * there or the JSON is malformed.
     */
    public static ValidUser getValidUserFromPrefs () {
        String userJson = SecureStorage.getInstance().getString("pref_user_validation_response", null);
        if (userJson == null) {
            return new ValidUser();
        }
        try {
            return Gson.getInstance().fromJson(userJson, ValidUser.class);
        } catch (JsonSyntaxException jse) {
            Log.e(TAG, "Invalide JSON: " + userJson);
        }

        return new ValidUser();
    }

    /**
     * Writes both copies that getValidUser can read, with IndependentPrefs first and then
     * SecureStorage.
     */
    public static void saveValidUser(ValidUser validUser) {
        SharedPreferences.Editor editor = IndependentPrefs.getPrefs().edit();
        editor.putString("pref_user_validation_response", Gson.getInstance().toJson(validUser));
        editor.apply();
        saveValidUserRemote(validUser);
    }

    public static void saveValidUserRemote(ValidUser validUser) {
        SecureStorage.getInstance().putString("pref_user_validation_response", Gson.getInstance().toJson(validUser));
    }

    /**
     * Each value is read with Bundle.getInt, which gives 0 for a value of another type, so only
     * int filters keep their values.
     */
    public static void saveFilters(Bundle currentFilters) {
        // Convert bundle to hash map
        Map<String, Integer> filters = new HashMap<>();
        for(String key : currentFilters.keySet()) {
            filters.put(key, currentFilters.getInt(key));
        }

        AppPreferences.setString("pref_saved_filters", Gson.getInstance().toJson(filters));
    }

    /**
     * Returns an empty Bundle when nothing is stored, the stored text is empty, or the JSON is
     * malformed. Otherwise the stored name-to-int map is copied into a new Bundle.
     */
    public static Bundle getSavedFilters() {
        String filtersJson = AppPreferences.getStringValue("pref_saved_filters", null);
        if (TextUtils.isEmpty(filtersJson)) {
            Log.e("DataController", "Cannot read preference pref_saved_filters");
            return new Bundle();
        }
        Type typeObject = new TypeToken<Map<String, Integer>>() {}.getType();
        try {
            Map<String, Integer> filters = Gson.getInstance().fromJson(filtersJson, typeObject);
            Bundle bundle = new Bundle();
            for(Map.Entry<String, Integer> entry : filters.entrySet()) {
                bundle.putInt(entry.getKey(), entry.getValue());
            }
            return bundle;
        } catch (JsonSyntaxException jse) {
            Log.e("DataController", "Invalid JSON: " + filtersJson);
        }

        return new Bundle();
    }

    public static void setParentScreenName(String parentScreenName) {
        SharedPreferences.Editor editor = IndependentPrefs.getPrefs().edit();
        editor.putString("pref_parent_screen_name", parentScreenName);
        editor.apply();
    }

    /**
     * Empty string until set. getSearchParams returns this value.
     */
    public static String getParentScreenName() {
        SharedPreferences sharedPreferences = IndependentPrefs.getPrefs();
        return sharedPreferences.getString("pref_parent_screen_name", "");
    }

    public static void setSourceScreenName(String sourceScreenName) {
        SharedPreferences.Editor editor = IndependentPrefs.getPrefs().edit();
        editor.putString("pref_source_screen_name", sourceScreenName);
        editor.apply();
    }

    /**
     * Empty string until setSourceScreenName stores a value.
     */
    public static String getSourceScreenName() {
        SharedPreferences sharedPreferences = IndependentPrefs.getPrefs();
        return sharedPreferences.getString("pref_source_screen_name", "");
    }

    /**
     * Reads the redirect-to-face-auth flag that setRedirectToFaceAuthScreen writes. It is false
     * until set.
     */
    public static boolean isHvPending() {
        return IndependentPrefs.getPrefs().getBoolean("pref_redirect_to_face_auth_screen", false);
    }

    public static void setRedirectToFaceAuthScreen(boolean redirectToFaceAuthScreen) {
        IndependentPrefs.getPrefs().edit().putBoolean("pref_redirect_to_face_auth_screen", redirectToFaceAuthScreen).apply();
    }

    /**
     * Reads the redirect-to-OTP flag that setRedirectToOtpScreen writes. It is false until set.
     */
    public static boolean isOtpPending() {
        return IndependentPrefs.getPrefs().getBoolean("pref_redirect_to_otp_screen", false);
    }

    public static void setRedirectToOtpScreen(boolean redirectToOtpScreen) {
        IndependentPrefs.getPrefs().edit().putBoolean("pref_redirect_to_otp_screen", redirectToOtpScreen).apply();
    }

    public static Uri getDeepLinkUriParsed() {
        Uri uri = Uri.parse(AppPreferences.getAppLinkUrl());
        if (uri == null || uri.getHost() == null) {
            return null;
        }
        return uri;
    }

    public static void setScanData(String scanData) {
        SharedPreferences.Editor e = IndependentPrefs.getPrefs().edit();
        e.putString("pref_scan_data", scanData);
        e.apply();
    }

    public static String getScanData() {
        SharedPreferences sharedPreferences = IndependentPrefs.getPrefs();
        // Empty string until set. getCardScanConfig turns that into null.
        return sharedPreferences.getString("pref_scan_data", "");
    }

    public static void setAppLocked(Boolean status) {
        IndependentPrefs.getPrefs().edit().putBoolean("pref_is_app_locked", status).apply();
    }

    /**
     * Reads false until setAppLocked stores a value.
     */
    public static Boolean isAppLocked() {
        return IndependentPrefs.getPrefs().getBoolean("pref_is_app_locked", false);
    }

    /**
     * Adds cached lists for keys the response lacks, but only when the cached response uses the
     * same bucket, compared ignoring case. When the response has its own map, mapToMerge is that
     * same map object, so the copied entries appear in the returned response. The response's
     * result must be non-null whenever the cache has a list, because its bucket is read.
     */
    private static GenerateSignedUrlResponse mergeCachedMultimedia(GenerateSignedUrlResponse generateSignedUrlResponse) {
        Map<String, List<MultimediaItem>> mapToMerge = new HashMap<>();
        Map<String, List<MultimediaItem>> cachedMultimediaItemsMap = new HashMap<>();
        GenerateSignedUrlResponse multimediaItemResponse = getMultimediaItemResponse();
        if(multimediaItemResponse != null &&
                multimediaItemResponse.getResult() != null &&
                multimediaItemResponse.getResult().getListOfMultimedia() != null &&
                multimediaItemResponse.getResult().getBucket().equalsIgnoreCase(generateSignedUrlResponse.getResult().getBucket())) {
                cachedMultimediaItemsMap = multimediaItemResponse.getResult().getListOfMultimedia();
        }

        if(generateSignedUrlResponse.getResult() != null &&
                generateSignedUrlResponse.getResult().getListOfMultimedia() != null) {
                mapToMerge = generateSignedUrlResponse.getResult().getListOfMultimedia();
        }

        // Keys already in the response keep their own lists. Only missing keys get the cached
        // list.
        if(!Util.isMapEmpty(cachedMultimediaItemsMap) && !Util.isMapEmpty(mapToMerge)) {
            for (Map.Entry<String, List<MultimediaItem>> entry : cachedMultimediaItemsMap.entrySet()) {
                if(!mapToMerge.containsKey(entry.getKey())) {
                    mapToMerge.put(entry.getKey(), entry.getValue());
                }
            }
        }

        return generateSignedUrlResponse;
    }

    /**
     * Falls back to a new, empty response when nothing is stored or the JSON is malformed.
     */
    public static GenerateSignedUrlResponse getMultimediaItemResponse() {
        SharedPreferences sharedPreferences = IndependentPrefs.getPrefs();
        String generateSignedUrlResponseJson = sharedPreferences.getString("pref_multimedia_item_response", null);
        if (generateSignedUrlResponseJson == null) {
            Log.e(TAG, "Cannot read preference pref_multimedia_item_response");
            return new GenerateSignedUrlResponse();
        }
        try {
            return Gson.getInstance().fromJson(generateSignedUrlResponseJson, GenerateSignedUrlResponse.class);
        } catch (JsonSyntaxException jse) {
            Log.e(TAG, "Invalide JSON: " + generateSignedUrlResponseJson);
        }

        return new GenerateSignedUrlResponse();
    }

    /**
     * Folds the cached multimedia lists into the incoming response, then saves the result as the
     * new cache. Example: cache {a:[1]} and incoming {a:[2], b:[3]} give {a:[2,1], b:[3]}. The
     * incoming result and its map must be non-null.
     */
    public static void mergeMultimediaResponse(GenerateSignedUrlResponse generateSignedUrlResponse) {
        GenerateSignedUrlResponse cachedSignedUrlResponse = getMultimediaItemResponse();
        if (cachedSignedUrlResponse != null && cachedSignedUrlResponse.getResult() != null && cachedSignedUrlResponse.getResult().getListOfMultimedia() != null) {
            for (Map.Entry<String, List<MultimediaItem>> multimediaEntry :
                    cachedSignedUrlResponse.getResult().getListOfMultimedia().entrySet()) {
                if (generateSignedUrlResponse.getResult().getListOfMultimedia().get(multimediaEntry.getKey()) == null) {
                    generateSignedUrlResponse.getResult().getListOfMultimedia().put(multimediaEntry.getKey(),
                            multimediaEntry.getValue());
                } else {
                    // Cached items are appended to the incoming list for the same key, so an item
                    // present in both appears twice.
                    generateSignedUrlResponse.getResult().getListOfMultimedia().get(multimediaEntry.getKey()).addAll(multimediaEntry.getValue());
                }
            }
        }

        SharedPreferences.Editor editor = IndependentPrefs.getPrefs().edit();
        // By this point every cached key is already in the incoming map, so mergeCachedMultimedia
        // only adds keys when the cache read here finds more than the loop above did.
        editor.putString("pref_multimedia_item_response", Gson.getInstance().toJson(mergeCachedMultimedia(generateSignedUrlResponse)));
        editor.apply();
    }

    /**
     * Removing the cached response makes the next mergeMultimediaResponse start from the incoming
     * data alone.
     */
    public static void clearFormSession() {
        SharedPreferences.Editor editor = IndependentPrefs.getPrefs().edit();
        editor.remove("pref_multimedia_item_response");
        editor.apply();
    }

    /**
     * Adds the code to the stored user only when no existing code matches it ignoring case.
     * Example: ["Hq"] plus "HQ" stays unchanged, while plus "BR" gives ["Hq","BR"], which is then
     * saved. It needs a stored user with a non-null code list, and it changes that list in place
     * before saving.
     */
    public static void addLocationTagCode(String locationTagCode) {
        User user = DataController.getUser();
        boolean addTag = true;
        for(String tag : user.getLocationTagCodes()) {
            if(tag.equalsIgnoreCase(locationTagCode)) {
                addTag = false;
            }
        }

        if(addTag) {
            user.getLocationTagCodes().add(locationTagCode);
            DataController.saveUser(user);
        }
    }

    public static Queue<VymoLocation> getLocationQueue() {
        return AppPreferences.getLastCapturedLocations();
    }

    /**
     * Both values go through one editor, so a single apply stores the event name and its
     * properties together.
     */
    public static void saveLastEvent(String eventName, Properties properties) {
        SharedPreferences.Editor e = SharedPrefsProvider.get(VymoApplication.getAppContext()).edit();
        e.putString("pref_last_properties", Gson.getInstance().toJson(properties));
        e.putString("pref_last_event", eventName);
        e.apply();
    }

    /**
     * Uses the key pref_extra_auth_session in IndependentPrefs, while getAuthSession uses another
     * key in the SharedPrefsProvider store, so the two sessions are separate.
     */
    public static ExternalAuthSession getExtraAuthSession() {
        SharedPreferences sharedPreferences = IndependentPrefs.getPrefs();
        String extraAuthSessionJson = sharedPreferences.getString("pref_extra_auth_session", "");
        return Gson.getInstance().fromJson(extraAuthSessionJson, ExternalAuthSession.class);
    }

    public static void saveExtraAuthSession(ExternalAuthSession authSession) {
        SharedPreferences.Editor editor = IndependentPrefs.getPrefs().edit();
        editor.putString("pref_extra_auth_session", Gson.getInstance().toJson(authSession));
        editor.apply();
    }

    /**
     * Reads the session that setAuthSession writes. An empty string is passed to the parser when
     * none is stored.
     */
    public static ExternalAuthSession getAuthSession() {
        SharedPreferences sharedPreferences = SharedPrefsProvider.get(VymoApplication.getAppContext());
        String authSessionJson = sharedPreferences.getString("pref_auth_session", "");
        return Gson.getInstance().fromJson(authSessionJson, ExternalAuthSession.class);
    }


    public static void setAuthSession(ExternalAuthSession authSession) {
        SharedPreferences.Editor editor = SharedPrefsProvider.get(VymoApplication.getAppContext()).edit();
        editor.putString("pref_auth_session", Gson.getInstance().toJson(authSession));
        editor.apply();
    }

    public static ConcurrentMap<String, OfflineUpdateLimit> getOfflineUpdateLimits() {
        return AppPreferences.getUserModuleLimitMap();
    }

    public static void saveOfflineUpdateLimits(Map<String, OfflineUpdateLimit> cacheMap) {
        AppPreferences.setUserModuleLimitMap(cacheMap);
    }

    /**
     * Uses a third store, obtained from DataStore with null name arguments. The flag is false
     * until setSyncAccountSetupComplete writes it.
     */
    public static boolean isSyncAccountSetupComplete() {
        SharedPreferences sharedPreferences = DataStore.getPreferences(VymoApplication.getAppContext(), null, null);
        return sharedPreferences.getBoolean("sync_account_setup_complete", false);
    }

    public static void setSyncAccountSetupComplete(boolean completed) {
        SharedPreferences.Editor editor = DataStore.getPreferences(VymoApplication.getAppContext(), null, null).edit();
        editor.putBoolean("sync_account_setup_complete", completed);
        editor.apply();
    }

    public static void saveLocationQueue(Queue<VymoLocation> locationQueue) {
        AppPreferences.setLastCapturedLocations(locationQueue);
    }

    /**
     * True when no mandatory location tag is missing for the user. It needs a stored user once the
     * config has tags, like getAvailableLocationTags.
     */
    public static boolean hasNoPendingUpdates() {
        return DataController.getAvailableLocationTags().size() <= 0;
    }

    /**
     * Reads the GCM retry flag, the same value isCachedFlagSet returns and setCachedFlagAlt
     * writes.
     */
    public static boolean hasPendingSync() {
        return AppPreferences.isGcmRetryRequired();
    }

    public static VymoLocation getVymoLocationAlt() {
        return AppPreferences.getLastKnownLocation();
    }

    /**
     * Login stores the config's last known location here. getVymoLocationAlt reads it back.
     */
    public static void saveLocationAlt(VymoLocation vl) {
        AppPreferences.setLastKnownLocation(vl);
    }

    /**
     * Clears AppPreferences and IndependentPrefs, then resets analytics through the null-config
     * path of applyLoginConfigurations. The logged-out flag is written last, after the clears, so
     * they cannot wipe it.
     */
    public static void logoutAndClearData() {

        Log.e(TAG, "Clearing App data: start");
        AppPreferences.clearPreferences();
        IndependentPrefs.clearAllPrefs();
        DataController.applyLoginConfigurations(null);
        DataController.setLoggedOut(true);
        Log.e(TAG, "Clearing App data: end");
    }

    /**
     * Sends a debug event before storing, with has_data false for null and the number when a
     * record is present. The record, or null, is then stored for getPhoneCallV2.
     */
    public static void logAtcChange(PhoneCallV2 atc) {
        if (atc == null) {
            AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event)
                    .addString("debug_event_name", "atc_change")
                    .addBoolean("has_data", false).sendIfLoggable("atc");
        } else {
            AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event)
                    .addString("debug_event_name", "atc_change")
                    .addBoolean("has_data", true).addString("number", atc.getNumber())
                    .sendIfLoggable("atc");
        }
        AppPreferences.setLeadProfileAtc(atc);
    }

    /**
     * Removes both copies of the token: the key in the SharedPrefsProvider store and the
     * AppPreferences slot.
     */
    public static void clearAuthToken() {
        SharedPreferences.Editor e = SharedPrefsProvider.get(VymoApplication.getAppContext()).edit();
        e.remove("auth_token");
        e.apply();

        AppPreferences.clearAuthToken();
    }

    public static void clearCachedStrings() {
        AppPreferences.clearAccessToken();
    }

    /**
     * With clearAuthToken true, returns the SharedPrefsProvider token, or defVal when absent. With
     * false, a non-empty value there (or a non-empty defVal when the key is absent) clears both
     * copies and returns null. Otherwise the AppPreferences token is returned. Example: stored
     * "t1" with false clears both and gives null.
     */
    public static String getAuthToken(String defVal, boolean clearAuthToken) {
        SharedPreferences sp = SharedPrefsProvider.get(VymoApplication.getAppContext());
        if (clearAuthToken) {
            return sp.getString("auth_token", defVal);
        } else if (!TextUtils.isEmpty(sp.getString("auth_token", defVal))) {
            DataController.clearAuthToken();
            return null;
        }
        return AppPreferences.getAuthToken();
    }

    /**
     * Stores the pair as JSON in IndependentPrefs. getCipherTextWrapper parses it back, and
     * clearCipherTextWrapper removes it.
     */
    public static void saveCipherTextWrapper(ByteArrayPair pair){
        String byteArrayPairString = Gson.getInstance().toJson(pair);
        SharedPreferences.Editor editor = IndependentPrefs.getPrefs().edit();
        editor.putString("cipher_text_wrapper", byteArrayPairString);
        editor.apply();
    }

    public static ByteArrayPair getCipherTextWrapper(){
        SharedPreferences sharedPreferences = IndependentPrefs.getPrefs();
        String byteArrayPairJson = sharedPreferences.getString("cipher_text_wrapper", null);
        return Gson.getInstance().fromJson(byteArrayPairJson, ByteArrayPair.class);
    }

    public static void clearCipherTextWrapper(){
        SharedPreferences.Editor editor = IndependentPrefs.getPrefs().edit();
        editor.remove("cipher_text_wrapper");
        editor.apply();
    }

    /**
     * The Boolean is unboxed into the primitive field, so null throws NullPointerException.
     * setRemoteConfigEnabled behaves the same way.
     */
    public static void setOfflineModeEnabled(Boolean set) {
        offlineModeEnabled = set;
    }

    public static void setRemoteConfigEnabled(Boolean set) {
        remoteConfigEnabled = set;
    }

    public static Boolean getOfflineModeEnabled() {
        return offlineModeEnabled;
    }

    public static Boolean getRemoteConfigEnabled() {
        return remoteConfigEnabled;
    }

    /**
     * Reads the timestamp that login sets to now and that setLastProcessedLocationTimestamp
     * updates.
     */
    public static long getLastLocationUpdateTime() {
        return AppPreferences.getLastProcessedLocationTimestamp();
    }

    /**
     * Keeps two copies: the SharedPrefsProvider store and SecureStorage. getBaseUrl falls back to
     * the second copy.
     */
    public static void setBaseUrl(String baseUrl) {
        SharedPreferences.Editor editor = SharedPrefsProvider.get(VymoApplication.getAppContext()).edit();
        editor.putString("base_url", baseUrl);
        editor.apply();
        SecureStorage.getInstance().putString("base_url", baseUrl);
    }

    /**
     * Reads the interval that setLocationUpdateInterval stores, which login sets from the config.
     */
    public static long getCachedLongValueBeta() {
        return AppPreferences.getLocationUpdateInterval();
    }

    public static void setCurrentContext(String currentContext) {
        AppPreferences.setString("pref_current_context", currentContext);
    }

    /**
     * Checks the SharedPrefsProvider store, then SecureStorage, then the default base URL.
     * Example: after the first store loses its value, the SecureStorage copy is still returned.
     */
    public static String getBaseUrl() {
        String baseUrl = SharedPrefsProvider.get(VymoApplication.getAppContext()).getString("base_url", null);
        if (baseUrl == null) {
            baseUrl = SecureStorage.getInstance().getString("base_url", null);
        }
        return baseUrl == null ? LmsBaseUrls.getDefaultBaseUrl() : baseUrl;
    }

    /**
     * Reads the process log timestamp that setCachedLongValue writes.
     */
    public static long getCachedLongValueTheta() {
        return AppPreferences.getProcessLogExecutedTimestamp();
    }

    /**
     * Parses the suggestion request JSON that saveCachedStringDelta stores.
     */
    public static SuggestionRequestList getSuggestionRequestList() {
        return Gson.getInstance().fromJson(AppPreferences.getSuggestionRequest(), SuggestionRequestList.class);
    }

    public static void setModulesAtNow(String modulesAtNow) {
        AppPreferences.setModulesAtNow(modulesAtNow);
    }

    /**
     * Saved as JSON. getFilterValues parses it back into a map.
     */
    public static void setFilterValues(Map<String, String> filterValues) {
        AppPreferences.setString("pref_filter_values", Gson.getInstance().toJson(filterValues));
    }

    /**
     * Returns the last suggestion request time, written by setCachedLongValueGamma and checked by
     * canRequestSuggestions.
     */
    public static long getCachedLongValue() {
        return AppPreferences.getSuggestionLastRequestTime();
    }

    /**
     * Reads the current count and stores one more. Example: 4 becomes 5. getAddUpdateEditCount
     * reads it back, with a default of 0.
     */
    public static void onFormSubmitted() {
        SharedPreferences.Editor editor = IndependentPrefs.getPrefs().edit();
        editor.putInt("add_update_edit_count", getAddUpdateEditCount() + 1);
        editor.apply();
    }

    /**
     * Keeps only the bulk-form leads that can move to the given state with bulk action enabled.
     */
    public static boolean bulkUpdateLeadsForState(State state) {
        // The bulk list must be stored, since the stream is opened on it directly. A lead is kept
        // when any of its next states has the same code as the given state and has bulk action
        // enabled.
        List<Lead> leads = getBulkVoLeads().stream().filter(lead -> hasBulkActionNextState(state, lead)).collect(Collectors.toList());
        // With no match, the stored lead list is left unchanged and false is returned.
        if (leads.isEmpty()) {
            return false;
        }
        // Overwrites the stored lead list that getLeadsList and getLeadByCode read, so those
        // methods then see only the filtered leads.
        AppPreferences.setBrilaVanData(Gson.getInstance().toJson(leads));
        return true;
    }

    /**
     * Read by isSyncDue. Login sets it to 0 when a user agreement is present.
     */
    public static long getShowUserAgreement() {
        return AppPreferences.getShowUserAgreement();
    }

    public static void setDeleteUnassignedMoJobLastUpdateTime(long time) {
        SharedPreferences.Editor editor = SharedPrefsProvider.get(VymoApplication.getAppContext()).edit();
        editor.putLong("pref_delete_unassigned_mo_job_last_update_time", time);
        editor.apply();
    }

    /**
     * Paired with saveMiEChipResponse, which writes the same slot.
     */
    public static MiEChipResponse getMiEChipResponse() {
        return AppPreferences.getMiEChipResponse();
    }

    public static void setDisplayName(String displayName) {
        AppPreferences.setDisplayName(displayName);
    }

    public static String getCountry() {
        return AppPreferences.getCountry();
    }

    public static void setName(String name) {
        AppPreferences.setName(name);
    }

    public static void setCachedLongValueGamma(long time) {
        AppPreferences.setSuggestionLastRequestTime(time);
    }

    /**
     * storeLoginResponse sets this to true before starting the chat SDK, which stops later logins
     * from starting it again.
     */
    public static void setFreshChatInitialised(boolean initialised) {
        SharedPreferences.Editor editor = SharedPrefsProvider.get(VymoApplication.getAppContext()).edit();
        editor.putBoolean("pref_is_fresh_chat_initialised", initialised);
        editor.apply();
    }

    public static void setCachedFlagAlt(boolean gcmRetryRequired) {
        AppPreferences.setGcmRetryRequired(gcmRetryRequired);
    }

    public static String getModulesAtNow() {
        return AppPreferences.getModulesAtNow();
    }

    /**
     * Parses the bulk list written by saveBulkLeadsJson or saveCachedStringEta.
     */
    public static List<Lead> getBulkVoLeads() {
        Type t = new TypeToken<List<Lead>>() {}.getType();
        return Gson.getInstance().fromJson(AppPreferences.getBulkVoList(), t);
    }

    public static void setActiveApiCallTime(long time) {
        AppPreferences.setActiveApiCallTime(time);
    }

    /**
     * Reads 0 until setDeleteUnassignedMoJobLastUpdateTime stores a time.
     */
    public static long getDeleteUnassignedMoJobLastUpdateTime() {
        return SharedPrefsProvider.get(VymoApplication.getAppContext()).getLong("pref_delete_unassigned_mo_job_last_update_time", 0L);
    }

    /**
     * Reads 0 until setAnimationIdAlt stores a resource id, which login does.
     */
    public static int getAnimationId() {
        return SharedPrefsProvider.get(VymoApplication.getAppContext()).getInt("animation_id", 0);
    }

    /**
     * Adds to the current vo_count attribute without a floor, so a negative count lowers it.
     * Example: 7 plus 3 stores "10".
     */
    public static void incrementVoCount(int count) {
        VymoContextUtil.setUserAttribute("vo_count", "" + (VymoContextUtil.currentUser().getInt("vo_count") + count));
    }

    public static void setLastAppOpenTime(long time) {
        AppPreferences.setLastAppOpenTime(time);
    }

    /**
     * Stores the geofence fetch time, which getCachedLongValueLambda returns.
     */
    public static void setCachedTimestampAlt(long time) {
        AppPreferences.setGeofencesFetchTime(time);
    }

    public static String getEmail() {
        return AppPreferences.getEmail();
    }

    /**
     * Returns an empty map when nothing is stored or the JSON is malformed. Otherwise it returns
     * the map saved by setFilterValues.
     */
    public static Map<String, String> getFilterValues() {
        String filterValuesJson = AppPreferences.getStringValue("pref_filter_values", null);
        if (filterValuesJson == null) {
            Log.e(TAG, "Cannot read preference pref_filter_values");
            return new HashMap<>();
        }
        Type typeObject = new TypeToken<Map<String, String>>() {}.getType();
        try {
            return Gson.getInstance().fromJson(filterValuesJson, typeObject);
        } catch (JsonSyntaxException jse) {
            Log.e(TAG, "Invalid JSON: " + filterValuesJson);
            return new HashMap<>();
        }
    }

    /**
     * Stores the hello request time, which getCachedLongValueMu returns.
     */
    public static void setCachedTimestampBeta(long time) {
        AppPreferences.setHelloLastRequestTime(time);
    }

    public static void setInitialJourneyType(String journeyType) {
        SharedPreferences.Editor editor = IndependentPrefs.getPrefs().edit();
        editor.putString("initial_journey_type", journeyType);
        editor.apply();
    }

    /**
     * Empty string until setCurrentContext stores a value.
     */
    public static String getCurrentContext() {
        return AppPreferences.getStringValue("pref_current_context", "");
    }

    public static List<Lead> getFieldSearchResults() {
        return AppPreferences.getFieldSearchResults();
    }

    public static void saveMiEChipResponse(MiEChipResponse response) {
        AppPreferences.setMiEChipResponse(response);
    }

    public static void setSkipFtujOnResume(boolean skip) {
        SharedPreferences.Editor editor = SharedPrefsProvider.get(VymoApplication.getAppContext()).edit();
        editor.putBoolean("pref_skip_ftuj_screen_for_first_on_resume", skip);
        editor.apply();
    }

    /**
     * True once twelve hours have passed since the last suggestion request.
     */
    public static boolean canRequestSuggestions() {
        // 43200000 ms is 12 × 60 × 60 × 1000. Example: last request at T allows a new one from T +
        // 43200000. A stored 0 allows it at once.
        long lastRequestTime = getCachedLongValue();
        return System.currentTimeMillis() >= lastRequestTime + 43200000L;
    }

    public static boolean isFreshChatInitialised() {
        return SharedPrefsProvider.get(VymoApplication.getAppContext()).getBoolean("pref_is_fresh_chat_initialised", false);
    }

    public static void setLastLocationCapturedTime(long time) {
        AppPreferences.setLastLocationCapturedTime(time);
    }

    /**
     * Logs the time as a date at warning level before storing it as the last location service
     * time, which getCachedLongValueXi returns.
     */
    public static void logAndSetBlsTime(long time) {
        Log.w("BBLS_LSRT", "called!" + new Date(time).toString());
        AppPreferences.setLastLocationServiceTime(time);
    }

    /**
     * Stored through putStringSet. The platform requires that the set returned by getStringSet is
     * not modified, so callers should copy it before changing it.
     */
    public static void setTeamFilter(Set<String> teamFilter) {
        SharedPreferences.Editor editor = SharedPrefsProvider.get(VymoApplication.getAppContext()).edit();
        editor.putStringSet("team_filter", teamFilter);
        editor.apply();
    }

    /**
     * Reads false until setLocationEnabled stores a value.
     */
    public static boolean isLocationEnabled() {
        return SharedPrefsProvider.get(VymoApplication.getAppContext()).getBoolean("pref_location_enable", false);
    }

    /**
     * Writes the access token that getCachedPrimaryValue and getCachedStringDelta return.
     */
    public static void saveCachedStringIota(String accessToken) {
        AppPreferences.setAccessToken(accessToken);
    }

    public static void setLastProcessedLocationTimestamp(long timeStamp) {
        AppPreferences.setLastProcessedLocationTimestamp(timeStamp);
    }

    /**
     * Stores the API URL mapping string, which getCachedStringValue returns.
     */
    public static void setCachedStringValue(String mapping) {
        AppPreferences.setApiUrlAndTimestampMapping(mapping);
    }

    public static void setCachedLongValue(long timeStamp) {
        AppPreferences.setProcessLogExecutedTimestamp(timeStamp);
    }

    /**
     * Reads the photo-disabled flag, which login sets to true.
     */
    public static boolean skipsPhotoLabels() {
        return AppPreferences.isPhotoDisabled();
    }

    /**
     * Stores the app link URL that getDeepLinkUriParsed parses. saveCachedStringKappa,
     * setCachedString and setCachedStringAlt all write through here.
     */
    public static void setLmsDeepLinkUri(String appLinkUrl) {
        AppPreferences.setAppLinkUrl(appLinkUrl);
    }

    /**
     * 0 here makes isSyncDue true.
     */
    public static void setCachedLongValueEta(long showUserAgreement) {
        AppPreferences.setShowUserAgreement(showUserAgreement);
    }

    public static void setLocationEnabled(boolean enabled) {
        SharedPreferences.Editor editor = SharedPrefsProvider.get(VymoApplication.getAppContext()).edit();
        editor.putBoolean("pref_location_enable", enabled);
        editor.apply();
    }

    public static long getActiveApiCallTime() {
        return AppPreferences.getActiveApiCallTime();
    }

    public static void setLocationUpdateInterval(long locationUpdateInterval) {
        AppPreferences.setLocationUpdateInterval(locationUpdateInterval);
    }

    /**
     * Whether a requested location update has not been delivered yet.
     */
    public static void setLocationUpdatePending(boolean pending) {
        SharedPreferences.Editor editor = IndependentPrefs.getPrefs().edit();
        editor.putBoolean("pref_location_update_pending", pending);
        editor.apply();
    }

    /**
     * Removes only the IndependentPrefs copy. The SecureStorage copy stays, and getValidUser falls
     * back to it.
     */
    public static void clearValidUser() {
        IndependentPrefs.getPrefs().edit().remove("pref_user_validation_response").apply();
    }

    public static Set<String> getTeamFilter() {
        // The default is a new empty HashSet on each call, so adding to it does not change the
        // stored value.
        return SharedPrefsProvider.get(VymoApplication.getAppContext()).getStringSet("team_filter", new HashSet<>());
    }

    public static String getCachedStringValue() {
        return AppPreferences.getApiUrlAndTimestampMapping();
    }

    public static void setPhone(String phone) {
        AppPreferences.setPhone(phone);
    }

    /**
     * Reads the flag that setQuickUpdateRequired writes.
     */
    public static boolean isCachedFlagGamma() {
        return AppPreferences.isQuickUpdateRequired();
    }

    public static void setAnimationIdAlt(int animationId) {
        SharedPreferences.Editor editor = SharedPrefsProvider.get(VymoApplication.getAppContext()).edit();
        editor.putInt("animation_id", animationId);
        editor.apply();
    }

    public static long getLastAppOpenTime() {
        return AppPreferences.getLastAppOpenTime();
    }

    public static void setEmail(String email) {
        AppPreferences.setEmail(email);
    }

    public static boolean shouldSkipFtujOnResume() {
        // Defaults to true until setSkipFtujOnResume stores a value.
        return SharedPrefsProvider.get(VymoApplication.getAppContext()).getBoolean("pref_skip_ftuj_screen_for_first_on_resume", true);
    }

    public static int getAddUpdateEditCount() {
        return IndependentPrefs.getPrefs().getInt("add_update_edit_count", 0);
    }

    public static void saveBulkLeadsJson(String bulkVoList) {
        AppPreferences.setBulkVoList(bulkVoList);
    }

    /**
     * The first call stores the current time. Later calls return that stored time and write it
     * back unchanged. Example: stored 0 becomes now, and a stored T stays T.
     */
    public static long getOrSetAppInstallTime() {
        long installationTime = IndependentPrefs.getPrefs().getLong("pref_app_installation_last_time", 0L);
        if (installationTime == 0L) {
            installationTime = System.currentTimeMillis();
        }
        setAppInstallationLastTime(installationTime);
        return installationTime;
    }

    public static long getCachedLongValueLambda() {
        return AppPreferences.getGeofencesFetchTime();
    }

    public static void setAppInstallationLastTime(long time) {
        SharedPreferences.Editor editor = IndependentPrefs.getPrefs().edit();
        editor.putLong("pref_app_installation_last_time", time);
        editor.apply();
    }

    public static void setQuickUpdateRequired(boolean quickUpdateRequired) {
        AppPreferences.setQuickUpdateRequired(quickUpdateRequired);
    }

    public static long getCachedLongValueMu() {
        return AppPreferences.getHelloLastRequestTime();
    }

    /**
     * The next state must have the same code as the target and have bulk action enabled. The
     * target state's own bulk flag is not consulted.
     */
    private static boolean isBulkActionState(State state, State nextState) {
        return nextState.getCode().equals(state.getCode()) && nextState.getBulkActionEnabled();
    }

    public static void setCompanyName(String companyName) {
        AppPreferences.setCompanyName(companyName);
    }

    /**
     * Needs a non-null next-state list on the lead. A lead with no next states is dropped.
     */
    private static boolean hasBulkActionNextState(State state, Lead lead) {
        return lead.getNextStates().stream().anyMatch(nextState -> isBulkActionState(state, nextState));
    }

    public static void setCountry(String country) {
        AppPreferences.setCountry(country);
    }

    public static void setPhotoDisabled(boolean photoDisabled) {
        AppPreferences.setPhotoDisabled(photoDisabled);
    }

    public static long getCachedLongValueNu() {
        return AppPreferences.getLastLocationCapturedTime();
    }

    public static long getCachedLongValueXi() {
        return AppPreferences.getLastLocationServiceTime();
    }

    /**
     * Stores the failed lead list JSON, which getLeadsListBeta parses.
     */
    public static void setCachedStringBeta(String failedVoList) {
        AppPreferences.setFailedVoList(failedVoList);
    }

    /**
     * Alias for setLastProcessedLocationTimestamp.
     */
    public static void setCachedLongValueEpsilon(long timestamp) {
        setLastProcessedLocationTimestamp(timestamp);
    }

    public static User getCurrentUser() {
        return getUser();
    }

    /**
     * Null-safe: with no stored user the result is null rather than an exception.
     */
    public static String getLoggedInUserCode() {
        User user = getUser();
        return user != null ? user.getCode() : null;
    }

    public static String getCachedKeyValue() {
        return getLoggedInUserCode();
    }

    public static String getClient() {
        return AppPreferences.getClient();
    }

    public static String getCode() {
        return AppPreferences.getCode();
    }

    public static String getName() {
        return AppPreferences.getName();
    }

    public static String getUserName() {
        return AppPreferences.getName();
    }

    public static BaseLoginConfigurations getLoginConfig() {
        return getLoginConfigurations();
    }

    public static boolean isNewViewEnabled() {
        return isNewView();
    }

    public static boolean isEmailVerified() {
        return isEmailVerified2();
    }

    public static boolean isPhoneVerified() {
        return isPhoneVerified2();
    }

    public static ExternalAuthSession getExternalAuthSession() {
        return getExtraAuthSession();
    }

    public static String getSavedLoginId() {
        return getLoginIdCache();
    }

    public static void setUserVisitedProfile(boolean visited) {
        setHasUserBeenToUserProfile(visited);
    }

    public static void setHighlightedNudgeId(int id) {
        setHighlightNotificationId(id);
    }

    public static ConcurrentMap<String, LeadPrintData> getLeadPrintDataMap() {
        return getLeadPrintData();
    }

    public static void setLeadPrintDataMap(Map<String, LeadPrintData> leadPrintDataMap) {
        saveLeadPrintData(leadPrintDataMap);
    }

    /**
     * Alias for getResendOtpCount, the IndependentPrefs count, not the user-PIN OTP count.
     */
    public static int getCommonOtpCountAlt() {
        return getResendOtpCount();
    }

    public static void setResendCount(int count) {
        setResendOtpCount(count);
    }

    public static int getPlannedActivityCount() {
        return getTodaySelfPlannedActivityCount();
    }

    /**
     * Today's self-planned activities less the open ones; 0 while either count is unset.
     */
    public static int getCompletedPlannedActivityCount() {
        // -1 from either getter means unset and gives 0.
        int planned = getTodaySelfPlannedActivityCount();
        int open = getTodaySelfPlannedOpenActivityCount();
        if (planned < 0 || open < 0) {
            return 0;
        }
        // Example: 8 planned and 3 open give 5.
        return planned - open;
    }

    /**
     * Returns the parent screen name stored by setParentScreenName.
     */
    public static String getSearchParams() {
        return getParentScreenName();
    }

    public static void setPendingScanData(String scanData) {
        setScanData(scanData);
    }

    /**
     * The scan data waiting for a form, or null when there is none.
     */
    public static String getCardScanConfig() {
        // Example: a stored "" gives null, while any non-empty text is returned as it is.
        String scanData = getScanData();
        return TextUtils.isEmpty(scanData) ? null : scanData;
    }

    public static void saveCachedStringKappa(String appLinkUrl) {
        setLmsDeepLinkUri(appLinkUrl);
    }

    public static void setCachedString(String appLinkUrl) {
        setLmsDeepLinkUri(appLinkUrl);
    }

    public static void setCachedStringAlt(String appLinkUrl) {
        setLmsDeepLinkUri(appLinkUrl);
    }

    /**
     * The access token that authenticateUser stored from the response header.
     */
    public static String getCachedStringDelta() {
        // Reads the same slot as getCachedPrimaryValue, written by saveCachedStringIota.
        return getCachedPrimaryValue();
    }

    /**
     * Uploads are kept under the logged-in user's code.
     */
    public static String getCachedStringGamma() {
        return getLoggedInUserCode();
    }

    /**
     * Stores the request JSON that getSuggestionRequestList parses.
     */
    public static void saveCachedStringDelta(String suggestionRequest) {
        AppPreferences.setSuggestionRequest(suggestionRequest);
    }

    public static void saveCachedStringEpsilon(String suggestionResponse) {
        AppPreferences.setSuggestionResponse(suggestionResponse);
    }

    /**
     * Stores the sync-pending JSON that getSecondarySuggestionsResponse parses.
     */
    public static void saveCachedStringZeta(String syncPendingSuggestion) {
        AppPreferences.setSuggestionSyncPending(syncPendingSuggestion);
    }

    public static void saveCachedStringEta(String voList) {
        AppPreferences.setVoList(voList);
        // The list's leads are also the bulk update's candidates (getBulkVoLeads).
        AppPreferences.setBulkVoList(voList);
    }

    /**
     * Stores the JSON that getNudgeActionData parses.
     */
    public static void saveCachedStringTheta(String nudgeActionData) {
        AppPreferences.setNudgeActionData(nudgeActionData);
    }

    /**
     * Writes the AppPreferences copy of the token, which getAuthToken returns when the
     * SharedPrefsProvider copy is empty.
     */
    public static void saveCachedStringLambda(String authToken) {
        AppPreferences.setAuthToken(authToken);
    }

    public static boolean isCachedFlagDelta() {
        // Stored as text by setCachedFlag. parseBoolean reads a missing value as false.
        return Boolean.parseBoolean(AppPreferences.getSuggestionIsCollapsed());
    }

    public static void setCachedFlag(boolean isCollapsed) {
        AppPreferences.setSuggestionIsCollapsed(String.valueOf(isCollapsed));
    }

    /**
     * Same flag as hasPendingSync.
     */
    public static boolean isCachedFlagSet() {
        return AppPreferences.isGcmRetryRequired();
    }

    /**
     * Reads the last sync time that setCachedLongValueZeta writes.
     */
    public static long getCachedLongValueAlt() {
        return AppPreferences.getLastSyncTime();
    }

    public static void setCachedLongValueZeta(long time) {
        AppPreferences.setLastSyncTime(time);
    }

    /**
     * Due after a login that carried a user agreement, until the agreement checks record a time.
     */
    public static boolean isSyncDue() {
        // Any nonzero stored time makes this false.
        return getShowUserAgreement() == 0L;
    }

    public static void setDaisyChainInProgress(boolean inProgress) {
        IndependentPrefs.getPrefs().edit().putBoolean("pref_daisy_chain_in_progress", inProgress).apply();
    }

    /**
     * Null removes the stored flag.
     */
    public static void setOtpValidated(Boolean validated) {
        // Example: true or false stores that value, and null deletes the key so that a later read
        // falls back to its default.
        SharedPreferences.Editor editor = IndependentPrefs.getPrefs().edit();
        if (validated == null) {
            editor.remove("pref_otp_validated");
        } else {
            editor.putBoolean("pref_otp_validated", validated);
        }
        editor.apply();
    }

    /**
     * These four feature checks read IndependentPrefs through getBooleanPref, so each is false
     * until its key is stored as true.
     */
    public static boolean isEmptyFormMessageEnabled() {
        return getBooleanPref("pref_empty_form_message_enabled");
    }

    public static boolean isInputGroupingEnabled() {
        return getBooleanPref("pref_input_grouping_enabled");
    }

    public static boolean isOutlookLogActivityEnabled() {
        return getBooleanPref("pref_outlook_log_activity_enabled");
    }

    public static boolean useScreenTitle() {
        return getBooleanPref("pref_use_screen_title");
    }
}
