package in.lansavik.android.base.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.Data;

import com.getvymo.android.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import app.config.ConfigAccessor;
import app.config.DataController;
import app.settings.AppConfig;
import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.workmanager.WorkManagerScheduler;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.config.FeaturesConfig;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.network.helper.JsonHttpTaskPolicy;

/**
 * Helpers the whole app shares: collection and string checks, app and device facts, stored
 * objects, config switches, icons by code, sharing intents and the scheduling of background work.
 */
public class Util {

    private static final String TAG = "Util";
    private static final String PREFS_OBJECTS = "vymo_objects";
    private static final String PREFS_PERSONAL_PREFIX = "personal_";
    private static final String LOGOUT_CHANNEL_ID = "logout";
    private static final int LOGOUT_NOTIFICATION_ID = 4101;
    private static final int LOCATION_ALARM_REQUEST_CODE = 4102;
    private static final long DEFAULT_LOCATION_ALARM_INTERVAL = 15 * 60 * 1000L;
    private static final long DEFAULT_SESSION_TIMEOUT = 24 * 60 * 60 * 1000L;
    private static final String PREF_LAST_ACTIVE_TIME = "pref_last_active_time";

    private Util() {
    }

    // Collections and strings

    public static boolean isListEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isArrayEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static <K, V> V getOrDefaultFromMap(Map<K, V> map, K key, V defaultValue) {
        if (map == null || !map.containsKey(key) || map.get(key) == null) {
            return defaultValue;
        }
        return map.get(key);
    }

    public static <K, V> K getKeyByValueInMap(Map<K, V> map, V value) {
        if (map == null) {
            return null;
        }
        for (Map.Entry<K, V> entry : map.entrySet()) {
            if (value == null ? entry.getValue() == null : value.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * The items of first that second also holds, in first's order, without repeats.
     */
    public static <T> List<T> getIntersectionOfTwoLists(List<T> first, List<T> second) {
        List<T> result = new ArrayList<>();
        if (first == null || second == null) {
            return result;
        }
        Set<T> seen = new LinkedHashSet<>();
        for (T item : first) {
            if (second.contains(item) && seen.add(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Splits the list into consecutive parts of at most size items; a size below one keeps one
     * part.
     */
    public static <T> List<List<T>> getSubLists(List<T> list, int size) {
        List<List<T>> parts = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return parts;
        }
        if (size <= 0) {
            parts.add(new ArrayList<>(list));
            return parts;
        }
        for (int start = 0; start < list.size(); start += size) {
            parts.add(new ArrayList<>(list.subList(start, Math.min(start + size, list.size()))));
        }
        return parts;
    }

    /**
     * Batches for separate requests; an empty result means one request holds everything.
     */
    public static <T> List<List<T>> getPartitionBatchesByBatchSize(List<T> list, int batchSize) {
        if (list == null || batchSize <= 0 || list.size() <= batchSize) {
            return new ArrayList<>();
        }
        return getSubLists(list, batchSize);
    }

    public static String removeDoubleQuotesIfPresent(String text) {
        if (text == null) {
            return null;
        }
        String trimmed = text.trim();
        if (trimmed.length() >= 2 && trimmed.startsWith("\"") && trimmed.endsWith("\"")) {
            return trimmed.substring(1, trimmed.length() - 1);
        }
        return text;
    }

    /**
     * "PENDING_APPROVAL" gives "Pending approval".
     */
    public static String getNameInTitleCase(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        String words = name.replace('_', ' ').trim().toLowerCase(Locale.getDefault());
        if (words.isEmpty()) {
            return words;
        }
        return Character.toUpperCase(words.charAt(0)) + words.substring(1);
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * Seven to fifteen digits, with an optional leading "+" and spaces or dashes between.
     */
    public static boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        String compact = phone.trim().replaceAll("[\\s-]", "");
        return compact.matches("\\+?\\d{7,15}");
    }

    /**
     * A file name that no earlier upload shares: a random prefix before the name.
     */
    public static String addUniquePrefix(String fileName) {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 12) + "_" + fileName;
    }

    public static void logInfo(String message) {
        Log.i(TAG, message);
    }

    public static String getLoggingTag(Class<?> clazz) {
        String name = clazz.getSimpleName();
        return name.length() > 23 ? name.substring(0, 23) : name;
    }

    public static ColorStateList getColorStateList(int checkedColor, int uncheckedColor) {
        return new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{checkedColor, uncheckedColor});
    }

    // App and device

    public static String getAppVersion() {
        return getAppVersion(VymoApplication.getAppContext());
    }

    public static String getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        return info == null ? "" : info.versionName;
    }

    public static int getAppVersionCode() {
        return getAppVersionCode(VymoApplication.getAppContext());
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        return info == null ? 0 : (int) info.getLongVersionCode();
    }

    private static PackageInfo getPackageInfo(Context context, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "package info: " + e.getMessage());
            return null;
        }
    }

    /**
     * Base64 of the SHA-256 of the app's signing certificate; the server checks it on login.
     */
    public static String getKeyHash() {
        Context context = VymoApplication.getAppContext();
        PackageInfo info = getPackageInfo(context, PackageManager.GET_SIGNING_CERTIFICATES);
        if (info == null || info.signingInfo == null) {
            return "";
        }
        Signature[] signatures = info.signingInfo.hasMultipleSigners()
                ? info.signingInfo.getApkContentsSigners() : info.signingInfo.getSigningCertificateHistory();
        if (signatures == null || signatures.length == 0) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(signatures[0].toByteArray());
            return Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Apps may no longer read IMEIs, so the list holds the device id.
     */
    public static List<String> getImeis() {
        List<String> ids = new ArrayList<>();
        ids.add(getDeviceId(VymoApplication.getAppContext()));
        return ids;
    }

    public static in.lansavik.android.core.models.analytics.DeviceInformation getDeviceInformation() {
        return new in.lansavik.android.core.models.analytics.DeviceInformation();
    }

    /**
     * Device facts sent with web logins.
     */
    public static Map<String, String> getDeviceDetails() {
        Map<String, String> details = new LinkedHashMap<>();
        details.put("device_id", getDeviceId(VymoApplication.getAppContext()));
        details.put("device_type", "android");
        details.put("manufacturer", Build.MANUFACTURER);
        details.put("model", Build.MODEL);
        details.put("os_version", Build.VERSION.RELEASE);
        details.put("app_version", getAppVersion());
        return details;
    }

    public static List<in.lansavik.android.core.models.analytics.NetworkInformation> getNetworkProviderInfo() {
        List<in.lansavik.android.core.models.analytics.NetworkInformation> list = new ArrayList<>();
        TelephonyManager telephony = (TelephonyManager) VymoApplication.getAppContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony == null) {
            return list;
        }
        in.lansavik.android.core.models.analytics.NetworkInformation info =
                new in.lansavik.android.core.models.analytics.NetworkInformation();
        info.setCarrierName(telephony.getNetworkOperatorName());
        info.setCountryCode(telephony.getNetworkCountryIso());
        info.setSimProviderCode(telephony.getSimOperator());
        list.add(info);
        return list;
    }

    /**
     * "fine", "coarse" or "none", plus ",background" when background access is granted.
     */
    public static String getPermissionStates() {
        Context context = VymoApplication.getAppContext();
        String state;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            state = "fine";
        } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            state = "coarse";
        } else {
            state = "none";
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            state += ",background";
        }
        return state;
    }

    public static String getManifestMetaDataValue(String key, Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean appInstalledOrNot(String packageName, Context context) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isSdkVersionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean isScreenLocked() {
        KeyguardManager keyguard = (KeyguardManager) VymoApplication.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isKeyguardLocked();
    }

    public static boolean isIgnoringBatteryOptimizations() {
        Context context = VymoApplication.getAppContext();
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return power == null || power.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static void handlePlayServicesConnectionFailed(Context context, ConnectionResult result) {
        recordNonFatalCrash("Play services connection failed: " + (result == null ? "unknown" : result.getErrorCode()));
        if (result != null && context instanceof Activity && result.hasResolution()) {
            try {
                result.startResolutionForResult((Activity) context, 9000);
            } catch (android.content.IntentSender.SendIntentException e) {
                Log.e(TAG, "play services resolution: " + e.getMessage());
            }
        }
    }

    /**
     * PendingIntent flags with the mutability that Android 12 requires: mutable, since Play
     * services fill in their results (geofence and activity transitions, locations) to the app's
     * PendingIntents. Every caller's intent names its component.
     */
    public static int getPendingIntentFlag(int flags) {
        return flags | PendingIntent.FLAG_MUTABLE;
    }

    public static void toggleReceiver(Context context, Class<?> receiverClass, boolean enable) {
        ComponentName component = new ComponentName(context, receiverClass);
        context.getPackageManager().setComponentEnabledSetting(component,
                enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    public static boolean isAbcBuild() {
        return "abc".equalsIgnoreCase(DataController.getClientName());
    }

    // Crash reports

    public static void recordNonFatalCrash(String message) {
        Log.e(TAG, String.valueOf(message));
        recordException(new NonFatalException(message));
    }

    public static void recordGenericObjectDeletionException(Exception exception) {
        Log.e(TAG, "object deletion", exception);
        recordException(exception);
    }

    public static void recordOutOfMemoryError(String url, String localUri) {
        recordNonFatalCrash("Out of memory loading " + url + (localUri == null ? "" : " from " + localUri));
    }

    /**
     * Reports to Crashlytics once Firebase is set up; before that the log line is all there is.
     */
    private static void recordException(Throwable throwable) {
        if (com.google.firebase.FirebaseApp.getApps(VymoApplication.getAppContext()).isEmpty()) {
            return;
        }
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    static class NonFatalException extends Exception {
        NonFatalException(String message) {
            super(message);
        }
    }

    // Stored objects

    private static SharedPreferences objectPrefs() {
        return VymoApplication.getAppContext().getSharedPreferences(PREFS_OBJECTS, Context.MODE_PRIVATE);
    }

    private static SharedPreferences personalPrefs(String name) {
        User user = DataController.getUser();
        String owner = user == null || user.getCode() == null ? "" : user.getCode();
        return VymoApplication.getAppContext().getSharedPreferences(PREFS_PERSONAL_PREFIX + owner + "_" + name,
                Context.MODE_PRIVATE);
    }

    public static <T> T getObjectFromSharedPrefs(String key, Class<T> type) {
        return fromJson(objectPrefs().getString(key, null), type);
    }

    public static void putObjectToSharedPrefs(Object value, String key) {
        objectPrefs().edit().putString(key, value == null ? null : Gson.getInstance().toJson(value)).apply();
    }

    public static <T> void putObjectToSharedPrefs(T value, String key, Class<T> type) {
        putObjectToSharedPrefs(value, key);
    }

    /**
     * Objects kept per logged-in user, in their own preference file.
     */
    public static <T> T getObjectFromPersonalSharedPrefs(String prefName, String key, Class<T> type) {
        return fromJson(personalPrefs(prefName).getString(key, null), type);
    }

    public static void putObjectToPersonalSharedPrefs(String prefName, String key, Object value, Type type) {
        personalPrefs(prefName).edit()
                .putString(key, value == null ? null : Gson.getInstance().toJson(value))
                .apply();
    }

    private static <T> T fromJson(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return Gson.getInstance().fromJson(json, type);
        } catch (RuntimeException e) {
            Log.e(TAG, "stored object: " + e.getMessage());
            return null;
        }
    }

    public static File createFileAndWriteToFile(Context context, String content, String prefix, String suffix) {
        try {
            File file = File.createTempFile(prefix, suffix, context.getCacheDir());
            try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
                writer.write(content == null ? "" : content);
            }
            return file;
        } catch (IOException e) {
            Log.e(TAG, "write file: " + e.getMessage());
            return null;
        }
    }

    /**
     * The text of a raw resource (UTF-8); null when it can't be read.
     */
    public static String readRawFile(Context context, int rawRes) {
        try (java.io.InputStream in = context.getResources().openRawResource(rawRes)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException | android.content.res.Resources.NotFoundException e) {
            Log.e(TAG, "raw file: " + e.getMessage());
            return null;
        }
    }

    /**
     * String overrides passed to a form as a JSON object of key to text.
     */
    public static Map<String, String> getStrings(Context context, String json) {
        if (TextUtils.isEmpty(json)) {
            return new HashMap<>();
        }
        try {
            Map<String, String> map = Gson.getInstance().fromJson(json, new TypeToken<HashMap<String, String>>() {
            }.getType());
            return map == null ? new HashMap<>() : map;
        } catch (RuntimeException e) {
            Log.e(TAG, "strings: " + e.getMessage());
            return new HashMap<>();
        }
    }

    // Session, logout and background work

    public static boolean isUserLoggedIn() {
        User user = DataController.getUser();
        return user != null && !TextUtils.isEmpty(user.getCode());
    }

    /**
     * Schedules the logout that ends an idle session at expiryTime; each server response moves
     * it on.
     */
    public static void startInactiveAlarm(Context context, long expiryTime) {
        if (expiryTime <= 0) {
            return;
        }
        objectPrefs().edit().putLong(PREF_LAST_ACTIVE_TIME, expiryTime).apply();
        WorkManagerScheduler.cancelLogoutWork();
        WorkManagerScheduler.startLogoutWorker(Math.max(0, expiryTime - System.currentTimeMillis()));
    }

    public static void stopInactiveAlarm(Context context) {
        objectPrefs().edit().remove(PREF_LAST_ACTIVE_TIME).apply();
        WorkManagerScheduler.cancelLogoutWork();
    }

    /**
     * When the idle session ends: the stored time, or a day from now when none is stored.
     */
    public static long getNextExpiryTime(Context context) {
        long expiry = objectPrefs().getLong(PREF_LAST_ACTIVE_TIME, 0L);
        return expiry > 0 ? expiry : System.currentTimeMillis() + DEFAULT_SESSION_TIMEOUT;
    }

    /**
     * Whether the idle session ran out while nothing was watching it (device off, clock moved).
     */
    public static boolean isItTimeToDie(Context context) {
        long expiry = objectPrefs().getLong(PREF_LAST_ACTIVE_TIME, 0L);
        return expiry > 0 && System.currentTimeMillis() >= expiry;
    }

    public static void showLogoutNotification(Context context, String title, String message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(LOGOUT_CHANNEL_ID, title,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, LOGOUT_CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true);
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, LOGOUT_NOTIFICATION_ID, launch,
                    getPendingIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT)));
        }
        manager.notify(LOGOUT_NOTIFICATION_ID, builder.build());
    }

    /**
     * Starts periodic location tracking when the configuration asks for it, and stops it
     * otherwise.
     */
    public static void checkConfigAndStartLocationWorker() {
        if (!isUserLoggedIn()) {
            return;
        }
        if (ConfigAccessor.isTrackingEnabled()) {
            WorkManagerScheduler.startLocationWorker();
        } else {
            WorkManagerScheduler.cancelLocationWork();
        }
    }

    /**
     * After data changed: fetch the pinned locations of the module (all modules when none is
     * named) from lastSyncTime, and refresh the cached referrals.
     */
    public static void refreshData(Context context, String moduleCode, long lastSyncTime) {
        refreshData(context, moduleCode, lastSyncTime, false);
    }

    public static void refreshData(Context context, String moduleCode, long lastSyncTime, boolean isPeriodicRefresh) {
        if (!isUserLoggedIn()) {
            return;
        }
        String startState = moduleCode;
        ModulesListItem module = moduleCode == null ? null : ConfigAccessor.getModuleByCode(moduleCode);
        if (module != null && module.getStartState() != null) {
            startState = module.getStartState();
        }
        geo.LocationUtil.scheduleSync(context, startState, lastSyncTime);
        WorkManagerScheduler.startReferralDataWorker(new Data.Builder()
                .putBoolean(VymoReferralWorker.KEY_IS_PERIODIC_REFRESH, isPeriodicRefresh).build());
    }

    /**
     * Logs the settings that decide whether background location can run (permission, battery
     * optimisation, GPS), with the component that asked.
     */
    public static void captureForeGroundServiceSettings(String source) {
        captureForeGroundServiceSettings(false, false, source);
    }

    public static void captureForeGroundServiceSettings(boolean fromForegroundService, boolean isStart, String source) {
        String settings = "permissions:" + getPermissionStates()
                + ", battery_optimisation_ignored:" + isIgnoringBatteryOptimizations()
                + ", gps_on:" + geo.LocationUtil.isGpsAndNetworkEnabled()
                + ", foreground_service:" + fromForegroundService
                + ", start:" + isStart;
        Log.i(TAG, "foreground service settings from " + source + ": " + settings);
        analytics.logging.AnalyticsLogger.createEvent(in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE.debug_event)
                .addString("debug_event_name", "foreground_service_settings")
                .addString("data", settings)
                .addString("source", source)
                .send();
    }

    // Location

    /**
     * Straight-line distance in metres.
     */
    public static int getDistance(VymoLocation from, VymoLocation to) {
        if (from == null || to == null) {
            return Integer.MAX_VALUE;
        }
        float[] result = new float[1];
        Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude(), result);
        return Math.round(result[0]);
    }

    /**
     * Drops a fix that repeats the last one (closer than the duplicate ping distance within the
     * duplicate ping interval); otherwise keeps it as the last known location, stores it in the
     * locations table and hands it to the location listeners.
     */
    public static boolean processAndVerifyDuplicateLocation(Location location, boolean burstLocationRequired, String source) {
        if (location == null) {
            return false;
        }
        VymoLocation current = new VymoLocation(location, location.isFromMockProvider());
        VymoLocation last = DataController.getVymoLocationAlt();
        in.lansavik.android.core.models.config.LocationConfig config = ConfigAccessor.getLocationSettings();
        if (last != null && config != null && isDuplicateLocation(last, current,
                config.getDuplicatePingInterval(), config.getDuplicatePingDistance())) {
            Log.i(TAG, "duplicate location from " + source + " dropped");
            return false;
        }
        DataController.saveLocationAlt(current);
        DataController.setLastProcessedLocationTimestamp(System.currentTimeMillis());
        in.lansavik.android.core.models.location.LocationDbItem item = new in.lansavik.android.core.models.location.LocationDbItem();
        item.setLocation(Gson.getInstance().toJson(current));
        ArrayList<in.lansavik.android.core.models.location.LocationDbItem> items = new ArrayList<>();
        items.add(item);
        app.database.LocationsTable.getInstance().storeLocations(items);
        for (geo.LocationUpdateListener listener : geo.LocationListenerRegistry.getInstance().getListeners()) {
            listener.onLocationChanged(current);
        }
        return true;
    }

    static boolean isDuplicateLocation(VymoLocation last, VymoLocation current, long interval, long distance) {
        if (interval <= 0 || distance <= 0) {
            return false;
        }
        long gap = Math.abs(current.getTimestamp() - last.getTimestamp());
        return gap < interval && getDistance(last, current) < distance;
    }

    /**
     * Stores the activity transitions (walking, driving, still) in time order, without repeats.
     */
    public static void processAndVerifyTransitions(List<in.lansavik.android.core.models.location.VymoActivityTransition> transitions) {
        if (isListEmpty(transitions)) {
            return;
        }
        ArrayList<in.lansavik.android.core.models.location.VymoActivityTransition> verified = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (in.lansavik.android.core.models.location.VymoActivityTransition transition : transitions) {
            if (transition == null || transition.getActivityType() == null) {
                continue;
            }
            if (seen.add(transition.getActivityTime() + ":" + transition.getActivityType() + ":"
                    + transition.getActivityTransitionType())) {
                verified.add(transition);
            }
        }
        verified.sort((a, b) -> Long.compare(a.getActivityTime(), b.getActivityTime()));
        if (!verified.isEmpty()) {
            app.database.ActivityTransitionDbHelper.getInstance().storeTransitions(verified);
        }
    }

    public static boolean isLocationSettingsEnabled(Context context, Object apiClient) {
        return geo.LocationUtil.isGpsAndNetworkEnabled();
    }

    /**
     * Arms the alarm that wakes location capture after the configured update interval.
     */
    public static void setLocationServiceTriggerAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        in.lansavik.android.core.models.config.LocationConfig config = ConfigAccessor.getLocationSettings();
        long interval = config != null && config.getLocationUpdateInterval() > 0
                ? config.getLocationUpdateInterval() : DEFAULT_LOCATION_ALARM_INTERVAL;
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, locationAlarmIntent(context));
    }

    public static void setLocationServiceTriggerAlarm(Context context, Object apiClient) {
        setLocationServiceTriggerAlarm(context);
    }

    public static void stopLocationServiceTriggerAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(locationAlarmIntent(context));
        }
    }

    private static PendingIntent locationAlarmIntent(Context context) {
        Intent intent = new Intent(context, VymoAlarmReceiver.class);
        intent.putExtra("source", "alarm_trigger");
        return PendingIntent.getBroadcast(context, LOCATION_ALARM_REQUEST_CODE, intent,
                getPendingIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public static void startLocationTriggerService(Context context, Class<?> serviceClass, long interval, Object apiClient) {
        Intent intent = new Intent(context, serviceClass);
        intent.putExtra("interval", interval);
        ContextCompat.startForegroundService(context, intent);
    }

    public static void stopLocationTriggerService(Context context, Class<?> serviceClass) {
        context.stopService(new Intent(context, serviceClass));
    }

    public static void startLocationPicker(Activity activity, Object apiClient) {
        if (isLocationSettingsEnabled(activity, apiClient)) {
            ((com.google.android.gms.common.api.GoogleApiClient) apiClient).connect();
            return;
        }
        try {
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1000);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "location settings: " + e.getMessage());
        }
    }

    public static boolean shouldDoReverseGeocoding() {
        in.lansavik.android.core.models.config.LocationConfig config = ConfigAccessor.getLocationSettings();
        return config == null || !config.isHidePlaceNamesOnMaps();
    }

    // Modules and config switches

    private static FeaturesConfig features() {
        return AppConfig.getFeaturesConfig();
    }

    public static ModulesListItem getModuleByStartState(String startState) {
        return ConfigAccessor.getModuleByStartState(startState);
    }

    public static ModulesListItem getModuleByCode(String moduleCode) {
        return ConfigAccessor.getModuleByCode(moduleCode);
    }

    public static String getModuleCodeByStartState(String startState) {
        ModulesListItem module = getModuleByStartState(startState);
        return module == null ? null : module.getCode();
    }

    /**
     * Number formats for amounts of the module; the client's when the module has none.
     */
    public static in.lansavik.android.core.models.config.I18nConfig getI18ConfigByModule(String moduleCode) {
        return I18nUtil.getClientConfig();
    }

    public static boolean isGoalsEnabled() {
        return features() != null && features().isGoalsEnabled();
    }

    public static boolean isManagerEnabled() {
        return features() != null && features().getManagerView() != null && features().getManagerView().isEnable();
    }

    public static boolean isUserProfileEnabled() {
        return features() != null && features().getProfileConfig() != null && features().getProfileConfig().isEnabled();
    }

    public static boolean isUserProfileCardEnabledOnHelloScreen() {
        return isUserProfileEnabled() && ConfigAccessor.isProfileCardVisible();
    }

    public static boolean isFingerPrintFlagEnabled() {
        return features() != null && features().getBiometric() != null && features().getBiometric().isBiometric();
    }

    public static boolean isUserAvailabilityOnMeetingEnabled() {
        return features() != null && features().getUserAvailabilityOnMeeting();
    }

    public static boolean isCheckInV2() {
        return features() != null && features().getCheckInV2() != null;
    }

    public static boolean isInAppSurveyShoutoutEnabled() {
        return features() != null && features().isInAppSurveyShoutoutEnabled();
    }

    public static boolean isDaisyChainEnabled() {
        return ConfigAccessor.getDaisyChainConfig() != null && ConfigAccessor.getDaisyChainConfig().isEnabled();
    }

    public static boolean isCallHandlingV2Enabled() {
        return features() != null && features().getAtc() != null && features().getAtc().isEnable()
                && features().getAtc().isEnableV2();
    }

    public static boolean isCallLogsEnabled() {
        return features() != null && features().getAtc() != null && features().getAtc().getCallLogs() != null;
    }

    /**
     * Whether calls to this lead go through the app's own dialler.
     */
    public static boolean isEnableClickToCall(Lead lead) {
        if (lead == null || features() == null || features().getAtc() == null) {
            return false;
        }
        return features().getAtc().isEnable() && features().getAtc().isEnableClickToCall();
    }

    public static boolean isMSTeamsEnabled() {
        return features() != null && features().getTeamsIntegration() != null && features().getTeamsIntegration().isEnabled();
    }

    /**
     * Teams meetings with the second integration version.
     */
    public static boolean isMSTeamsEnabledV2() {
        return isMSTeamsEnabled() && "v2".equalsIgnoreCase(features().getTeamsIntegration().getVersion());
    }

    public static boolean isOutlookToVymoSyncEnabled() {
        return features() != null && features().getOutlookIntegration() != null && features().getOutlookIntegration().isEnabled();
    }

    public static boolean isVymoToOutlookSyncEnabled() {
        return isOutlookToVymoSyncEnabled() && features().getOutlookIntegration().getVymoToOutlookSync() != null
                && features().getOutlookIntegration().getVymoToOutlookSync().isEnabled();
    }

    public static boolean isGoogleToVymoSyncEnabled() {
        return features() != null && features().getGoogleIntegration() != null && features().getGoogleIntegration().isEnabled();
    }

    public static boolean isVymoToGoogleSyncEnabled() {
        return isGoogleToVymoSyncEnabled() && features().getGoogleIntegration().getVymoToGoogleSync() != null
                && features().getGoogleIntegration().getVymoToGoogleSync().isEnabled();
    }

    /**
     * An activity of that meeting type that came from the calendar and is synced back to it.
     */
    public static boolean isOutlookSyncEnabled(String task, String origin, in.lansavik.android.core.models.calendar.CalendarItem calendarItem) {
        return isVymoToOutlookSyncEnabled() && isSyncedFrom("outlook", origin, calendarItem);
    }

    public static boolean isGoogleSyncEnabled(String task, String origin, in.lansavik.android.core.models.calendar.CalendarItem calendarItem) {
        return isVymoToGoogleSyncEnabled() && isSyncedFrom("google", origin, calendarItem);
    }

    private static boolean isSyncedFrom(String source, String origin, in.lansavik.android.core.models.calendar.CalendarItem calendarItem) {
        String itemOrigin = origin;
        if (TextUtils.isEmpty(itemOrigin) && calendarItem != null) {
            itemOrigin = calendarItem.getOrigin();
        }
        return itemOrigin != null && itemOrigin.toLowerCase(Locale.ENGLISH).contains(source);
    }

    public static boolean isKeyPresentInGroupByKey(String key, in.lansavik.android.core.models.viewmodel.manager.CardViewModel card) {
        if (key == null || card == null || card.getResponse() == null) {
            return false;
        }
        Object groupByKey = card.getResponse().getGroup_by_key();
        if (groupByKey instanceof String) {
            return key.equals(groupByKey);
        } else if (groupByKey instanceof Collection) {
            return ((Collection<?>) groupByKey).contains(key);
        } else if (groupByKey instanceof Map) {
            return ((Map<?, ?>) groupByKey).containsKey(key);
        }
        return false;
    }

    public static boolean isOptionEnabled(Map<String, ?> options, String key) {
        if (options == null || !options.containsKey(key)) {
            return false;
        }
        Object value = options.get(key);
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }

    /**
     * Whether the page belongs to a host the configuration allows web views to open.
     */
    public static boolean isWhiteListedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        List<String> allowed = ConfigAccessor.getWebviewUrls();
        if (host == null || allowed == null) {
            return false;
        }
        for (String entry : allowed) {
            if (entry == null) {
                continue;
            }
            String allowedHost = entry.contains("://") ? Uri.parse(entry).getHost() : entry;
            if (allowedHost != null && (host.equalsIgnoreCase(allowedHost) || host.toLowerCase(Locale.ENGLISH).endsWith("." + allowedHost.toLowerCase(Locale.ENGLISH)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The configured icon scale; null when the configuration sets none.
     */
    public static Float getAppIconScaleValue() {
        return ConfigAccessor.getAppScale() == null ? null : ConfigAccessor.getAppScale().getIconScale();
    }

    /**
     * The configured text scale; 1 (text as the system sizes it) when the configuration sets none,
     * as before sign-in, since every activity applies it on create.
     */
    public static Float getAppTextScaleValue() {
        return ConfigAccessor.getAppScale() == null ? 1f : ConfigAccessor.getAppScale().getTextScale();
    }

    /**
     * Straight to the server when asked to update from it; otherwise cache first, then server.
     */
    public static JsonHttpTaskPolicy getJsonHttpTaskPolicy(boolean updateFromServer) {
        return getJsonHttpTaskPolicy(updateFromServer, JsonHttpTaskPolicy.SERVE_FROM_CACHE_AND_UPDATE_FROM_SERVER);
    }

    public static JsonHttpTaskPolicy getJsonHttpTaskPolicy(boolean updateFromServer, JsonHttpTaskPolicy cachedPolicy) {
        return updateFromServer ? JsonHttpTaskPolicy.SERVE_FROM_SERVER_ONLY : cachedPolicy;
    }

    /**
     * Whether a cron schedule lets the action run now: no schedule, or one whose allowed actions
     * hold it.
     */
    public static boolean isCronScheduled(in.lansavik.android.core.models.config.cronSchedule.CronSchedule schedule, String actionCode) {
        if (schedule == null || isListEmpty(schedule.getAllowedActions())) {
            return true;
        }
        return actionCode != null && schedule.getAllowedActions().contains(actionCode);
    }

    // Leads, activities and their inputs

    /**
     * The names of the people on an activity, joined; empty when there are none.
     */
    public static String getUserTitle(List<in.lansavik.android.core.models.common.VymoObject> vos) {
        if (isListEmpty(vos)) {
            return "";
        }
        List<String> names = new ArrayList<>();
        for (in.lansavik.android.core.models.common.VymoObject vo : vos) {
            if (vo != null && !TextUtils.isEmpty(vo.getName())) {
                names.add(vo.getName());
            }
        }
        return TextUtils.join(", ", names);
    }

    /**
     * "Item name: Asha, Ravi" for an activity with people on it; empty when it has none.
     */
    public static String getCustomUserTitle(List<in.lansavik.android.core.models.common.VymoObject> vos, String itemName) {
        String users = getUserTitle(vos);
        if (TextUtils.isEmpty(users)) {
            return "";
        }
        return TextUtils.isEmpty(itemName) ? users : itemName + ": " + users;
    }

    /**
     * Each record's value of the attribute, as code (the record) and name (the value).
     */
    public static List<in.lansavik.android.core.models.common.CodeName> getAttributeValues(
            List<in.lansavik.android.core.models.common.VymoObject> vos, String attribute) {
        List<in.lansavik.android.core.models.common.CodeName> values = new ArrayList<>();
        if (vos == null || attribute == null) {
            return values;
        }
        for (in.lansavik.android.core.models.common.VymoObject vo : vos) {
            if (vo == null || vo.getReferral() == null || vo.getReferral().get(attribute) == null) {
                continue;
            }
            values.add(new in.lansavik.android.core.models.common.CodeName(vo.getCode(),
                    String.valueOf(vo.getReferral().get(attribute))));
        }
        return values;
    }

    /**
     * Leads that carry a code; records left half-written by a failed sync do not count.
     */
    public static int getValidatedLeadsCount(List<Lead> leads) {
        int count = 0;
        if (leads != null) {
            for (Lead lead : leads) {
                if (lead != null && !TextUtils.isEmpty(lead.getCode())) {
                    count++;
                }
            }
        }
        return count;
    }

    public static int getValidatedCalendarCount(List<in.lansavik.android.core.models.calendar.CalendarItem> items) {
        int count = 0;
        if (items != null) {
            for (in.lansavik.android.core.models.calendar.CalendarItem item : items) {
                if (item != null && !TextUtils.isEmpty(item.getCode())) {
                    count++;
                }
            }
        }
        return count;
    }

    public static boolean showManagerText(in.lansavik.android.core.models.calendar.CalendarItem calendarItem) {
        return calendarItem != null && calendarItem.getInteractions() != null
                && !TextUtils.isEmpty(calendarItem.getInteractions().getManagerVisibilityTextForInteractions());
    }

    /**
     * Whether a lead in this state may be updated by reading values from the form (the state
     * belongs to a configured module).
     */
    public static boolean isReadingInputValueAllowed(String lastUpdateType) {
        return !TextUtils.isEmpty(lastUpdateType) && getModuleByStartState(lastUpdateType) != null;
    }

    /**
     * The configured states a lead may be moved to from its last update type: the state changes
     * that the config lists for it, each matched to a configured state (as UpdateLeadStateActivity
     * reads them).
     */
    public static List<in.lansavik.android.core.models.common.CodeName> getPossibleStatesFromConfig(String lastUpdateType) {
        List<in.lansavik.android.core.models.common.CodeName> states = new ArrayList<>();
        in.lansavik.android.core.models.location.State[] configured = ConfigAccessor.getStates();
        String[] changes = ConfigAccessor.getStringArrayMap().get(lastUpdateType);
        if (configured == null || changes == null) {
            return states;
        }
        for (String change : changes) {
            for (in.lansavik.android.core.models.location.State state : configured) {
                if (state != null && state.getCode() != null && state.getCode().equalsIgnoreCase(change)) {
                    states.add(new in.lansavik.android.core.models.common.CodeName(state.getCode(), state.getName()));
                    break;
                }
            }
        }
        return states;
    }

    /**
     * Whether the call pop-up should ask for a state update of the lead after the call.
     */
    public static boolean getUpdateLeadStateStatusCallPopUp(Lead lead) {
        if (lead == null || features() == null || features().getAtc() == null) {
            return false;
        }
        return features().getAtc().isStateUpdateMandatory() && !isListEmpty(getPossibleStatesFromConfig(lead.getLastUpdateType()));
    }

    /**
     * Asks the callback whether one more update of the lead fits the module's offline limit.
     */
    public static void checkForLimitInOffline(Lead lead, offline.OfflineLimitCallback<Boolean> callback) {
        callback.onStart();
        try {
            boolean allowed = isOfflineUpdateAllowed(lead);
            callback.onResult(allowed);
            callback.onSuccess(allowed);
        } catch (RuntimeException e) {
            callback.onError(e);
        }
        callback.onCompletion();
    }

    static boolean isOfflineUpdateAllowed(Lead lead) {
        if (lead == null) {
            return false;
        }
        ModulesListItem module = getModuleByStartState(lead.getStartState());
        if (module == null || module.getModuleOfflineConfig() == null) {
            return true;
        }
        int allowed = module.getModuleOfflineConfig().getUpdatesAllowed();
        Map<String, in.lansavik.android.core.models.leads.OfflineUpdateLimit> limits = DataController.getOfflineUpdateLimits();
        in.lansavik.android.core.models.leads.OfflineUpdateLimit limit = limits == null ? null : limits.get(module.getCode());
        if (limit == null) {
            return allowed > 0;
        }
        if (limit.getOfflineUpdatedLeads() != null && limit.getOfflineUpdatedLeads().contains(lead.getCode())) {
            return true;
        }
        return limit.getOfflineUpdatesDone() < allowed;
    }

    public static boolean isInputFiledTypeOfMeetingDateTime(in.lansavik.android.core.models.inputfields.InputFieldValue value) {
        if (value == null || value.getType() == null) {
            return false;
        }
        switch (value.getType()) {
            case "meeting":
            case "datetime":
            case "date":
            case "time":
                return true;
            default:
                return false;
        }
    }

    /**
     * The readable form of a date, time, date-time or meeting value (epoch milliseconds, alone
     * or as the "date" of a JSON object); null when it does not parse.
     */
    public static String getValueForMeetingDateTimeIF(in.lansavik.android.core.models.inputfields.InputFieldValue value) {
        if (!isInputFiledTypeOfMeetingDateTime(value)) {
            return null;
        }
        Long millis = parseMillis(value.getValue());
        if (millis == null) {
            return null;
        }
        switch (value.getType()) {
            case "date":
                return DateUtil.dateToString(millis);
            case "time":
                return DateUtil.timeToTwelveHourString(millis);
            default:
                return DateUtil.dateHourStringWithAmPm(millis);
        }
    }

    /**
     * Stores a date, time, date-time or meeting value as plain epoch milliseconds.
     */
    public static void setDataForMeetingDateTimeIF(in.lansavik.android.core.models.inputfields.InputFieldValue value) {
        if (!isInputFiledTypeOfMeetingDateTime(value)) {
            return;
        }
        Long millis = parseMillis(value.getValue());
        if (millis != null) {
            value.setValue(String.valueOf(millis));
        }
    }

    static Long parseMillis(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        String text = removeDoubleQuotesIfPresent(raw.trim());
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException ignored) {
            // not a number: maybe a JSON object
        }
        try {
            org.json.JSONObject object = new org.json.JSONObject(text);
            if (object.has("date")) {
                return object.getLong("date");
            }
        } catch (org.json.JSONException ignored) {
            // neither form
        }
        return null;
    }

    /**
     * Normalises the date-like inputs of the updates before they are shown.
     */
    public static void modifyInputFieldValue(List<in.lansavik.android.core.models.common.Update> updates,
                                             in.lansavik.android.core.models.calendar.CalendarItem calendarItem) {
        if (updates == null) {
            return;
        }
        for (in.lansavik.android.core.models.common.Update update : updates) {
            if (update == null || update.getInputs() == null) {
                continue;
            }
            for (in.lansavik.android.core.models.inputfields.InputFieldValue value : update.getInputs()) {
                setDataForMeetingDateTimeIF(value);
            }
        }
    }

    // Referrals kept by the referral sync

    /**
     * Every referral the last sync stored, page by page.
     */
    public static List<Lead> getReferralsFromCache() {
        List<Lead> leads = new ArrayList<>();
        in.lansavik.android.core.models.common.SyncedStatus status = DataController.getSyncedStatusBeta();
        int pages = status == null ? 0 : status.getNoOfPages();
        for (int page = 0; page <= pages; page++) {
            try {
                Object cached = cache.DataCache.getInstance().get(BaseUrls.getReferralsUrl(page));
                if (cached instanceof in.lansavik.android.core.models.inputfields.Referrals
                        && ((in.lansavik.android.core.models.inputfields.Referrals) cached).getResults() != null) {
                    leads.addAll(((in.lansavik.android.core.models.inputfields.Referrals) cached).getResults());
                }
            } catch (in.lansavik.android.core.network.cache.api.DataCacheException e) {
                Log.e(TAG, "referral page " + page + ": " + e.getMessage());
            }
        }
        return leads;
    }

    public static Lead getReferralsFromCacheByCode(String code) {
        if (code == null) {
            return null;
        }
        for (Lead lead : getReferralsFromCache()) {
            if (code.equals(lead.getCode())) {
                return lead;
            }
        }
        return null;
    }

    /**
     * The old referrals updated by the new ones: a lead in both lists is taken from the new list
     * in its old place, new leads are added at the end.
     */
    public static List<Lead> generateReferrals(List<Lead> oldReferrals, List<Lead> newReferrals) {
        LinkedHashMap<String, Lead> byCode = new LinkedHashMap<>();
        List<Lead> withoutCode = new ArrayList<>();
        for (List<Lead> list : Arrays.asList(oldReferrals, newReferrals)) {
            if (list == null) {
                continue;
            }
            for (Lead lead : list) {
                if (lead == null) {
                    continue;
                }
                if (lead.getCode() == null) {
                    withoutCode.add(lead);
                } else {
                    byCode.put(lead.getCode(), lead);
                }
            }
        }
        List<Lead> result = new ArrayList<>(byCode.values());
        result.addAll(withoutCode);
        return result;
    }

    // Icons by code

    private static int drawableByName(String name, int fallback) {
        if (TextUtils.isEmpty(name)) {
            return fallback;
        }
        Context context = VymoApplication.getAppContext();
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id != 0 ? id : fallback;
    }

    private static String codeToName(String code) {
        return code.trim().toLowerCase(Locale.ENGLISH).replace('-', '_').replace(' ', '_');
    }

    /**
     * The icon drawable "ic_&lt;code&gt;" (dashes and spaces as underscores); a neutral icon when
     * there is none.
     */
    public static int getImageResourceByCode(String code) {
        return TextUtils.isEmpty(code) ? R.drawable.ic_fallback : drawableByName("ic_" + codeToName(code), R.drawable.ic_fallback);
    }

    /**
     * The large form "ic_&lt;code&gt;_large" where one exists, else the regular icon.
     */
    public static int getImageResourceByCodeLarge(String code) {
        if (TextUtils.isEmpty(code)) {
            return R.drawable.ic_fallback;
        }
        return drawableByName("ic_" + codeToName(code) + "_large", getImageResourceByCode(code));
    }

    public static int getImageByCode(String code) {
        return getImageResourceByCode(code);
    }

    public static Drawable getImageDrawableByCode(String code) {
        return ContextCompat.getDrawable(VymoApplication.getAppContext(), getImageResourceByCode(code));
    }

    /**
     * The call log's type: 1 incoming, 2 outgoing, 3 missed.
     */
    public static Drawable getImageByCallType(int callType, Context context) {
        int res;
        switch (callType) {
            case 1:
                res = R.drawable.ic_incoming_call;
                break;
            case 3:
                res = R.drawable.ic_missed_call;
                break;
            default:
                res = R.drawable.ic_outgoing_call;
                break;
        }
        return ContextCompat.getDrawable(context, res);
    }

    public static Drawable getImageByCallType(Integer callType, Context context) {
        return getImageByCallType(callType == null ? 2 : callType.intValue(), context);
    }

    // Files

    /**
     * The document kind for a file extension: pdf, doc, docx, xls, xlsx, ppt, csv, image, video,
     * audio, or the extension itself.
     */
    public static String getMimeCode(String extension) {
        if (TextUtils.isEmpty(extension)) {
            return "";
        }
        String ext = extension.toLowerCase(Locale.ENGLISH);
        if (ext.startsWith(".")) {
            ext = ext.substring(1);
        }
        switch (ext) {
            case "pptx":
                return "ppt";
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "webp":
                return "image";
            case "mp4":
            case "3gp":
            case "mkv":
            case "webm":
                return "video";
            case "mp3":
            case "wav":
            case "aac":
            case "m4a":
                return "audio";
            default:
                return ext;
        }
    }

    /**
     * The file icon "ic_&lt;kind&gt;_file" for a document kind or MIME type.
     */
    public static Drawable getAttachmentIcon(Context context, String mimeCode) {
        String code = mimeCode == null ? "" : mimeCode;
        if (code.contains("/")) {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(code);
            code = ext == null ? code.substring(0, code.indexOf('/')) : getMimeCode(ext);
        }
        return ContextCompat.getDrawable(context, drawableByName("ic_" + codeToName(code) + "_file", R.drawable.ic_fallback));
    }

    public static Drawable getThumbnailIcon(Context context, String mimeType) {
        return getAttachmentIcon(context, mimeType);
    }

    /**
     * "pdf, docx" for the MIME types a field accepts.
     */
    public static String getCommaSeparatedFileExtensionsFromMimeTypes(List<String> mimeTypes) {
        if (isListEmpty(mimeTypes)) {
            return "";
        }
        Set<String> extensions = new LinkedHashSet<>();
        for (String mimeType : mimeTypes) {
            if (mimeType == null) {
                continue;
            }
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            extensions.add(ext != null ? ext : mimeType);
        }
        return TextUtils.join(", ", extensions);
    }

    // Documents

    public static List<in.lansavik.android.core.models.docs.Content> convertCodeNamesToContents(
            List<in.lansavik.android.core.models.common.CodeName> codeNames) {
        List<in.lansavik.android.core.models.docs.Content> contents = new ArrayList<>();
        if (codeNames != null) {
            for (in.lansavik.android.core.models.common.CodeName codeName : codeNames) {
                if (codeName != null) {
                    contents.add(toContent(codeName.getCode(), codeName.getName()));
                }
            }
        }
        return contents;
    }

    public static List<in.lansavik.android.core.models.docs.Content> convertICodeNamesToContents(
            List<in.lansavik.android.core.models.common.ICodeName> codeNames) {
        List<in.lansavik.android.core.models.docs.Content> contents = new ArrayList<>();
        if (codeNames != null) {
            for (in.lansavik.android.core.models.common.ICodeName codeName : codeNames) {
                if (codeName != null) {
                    contents.add(toContent(codeName.getCode(), codeName.getName()));
                }
            }
        }
        return contents;
    }

    private static in.lansavik.android.core.models.docs.Content toContent(String code, String name) {
        in.lansavik.android.core.models.docs.Content content = new in.lansavik.android.core.models.docs.Content();
        content.setCode(code);
        content.setName(name);
        return content;
    }

    public static List<in.lansavik.android.core.models.common.CodeName> convertIcodenamesToCodeNames(
            List<? extends in.lansavik.android.core.models.common.ICodeName> codeNames) {
        List<in.lansavik.android.core.models.common.CodeName> result = new ArrayList<>();
        if (codeNames != null) {
            for (in.lansavik.android.core.models.common.ICodeName codeName : codeNames) {
                if (codeName != null) {
                    result.add(new in.lansavik.android.core.models.common.CodeName(codeName.getCode(), codeName.getName()));
                }
            }
        }
        return result;
    }

    /**
     * Groups documents for a sectioned list: by topic, or by the category's name for documents
     * without one; order of first appearance is kept.
     */
    public static HashMap<String, ArrayList<in.lansavik.android.core.models.docs.Content>> convertListToMapContents(
            List<in.lansavik.android.core.models.docs.Content> contents, boolean byTopic,
            in.lansavik.android.core.models.config.docs.ContentCategory category, String source) {
        LinkedHashMap<String, ArrayList<in.lansavik.android.core.models.docs.Content>> map = new LinkedHashMap<>();
        if (contents == null) {
            return map;
        }
        String defaultKey = category != null && category.getName() != null ? category.getName() : "";
        for (in.lansavik.android.core.models.docs.Content content : contents) {
            if (content == null) {
                continue;
            }
            String key = defaultKey;
            if (byTopic && content.getContentMetadata() != null && !TextUtils.isEmpty(content.getContentMetadata().getTopicName())) {
                key = content.getContentMetadata().getTopicName();
            }
            ArrayList<in.lansavik.android.core.models.docs.Content> group = map.get(key);
            if (group == null) {
                group = new ArrayList<>();
                map.put(key, group);
            }
            group.add(content);
        }
        return map;
    }

    /**
     * The cached documents of the module's categories that may be shared: one section per category
     * that has any, titled with the category's name.
     */
    public static List<in.lansavik.android.core.models.expandablerecycleview.SectionTitle> getCacheContentsWhichAreShareable(String moduleCode) {
        List<in.lansavik.android.core.models.expandablerecycleview.SectionTitle> result = new ArrayList<>();
        List<in.lansavik.android.core.models.config.docs.ContentCategory> categories =
                app.contentshare.ContentShareUtils.getDocumentCategories();
        if (categories == null) {
            return result;
        }
        for (in.lansavik.android.core.models.config.docs.ContentCategory category : categories) {
            Object cached;
            try {
                cached = cache.DataCache.getInstance().get(BaseUrls.getContentsBaseUrl() + category.getCode());
            } catch (in.lansavik.android.core.network.cache.api.DataCacheException e) {
                continue;
            }
            if (!(cached instanceof in.lansavik.android.core.models.docs.Contents)
                    || ((in.lansavik.android.core.models.docs.Contents) cached).getResults() == null) {
                continue;
            }
            List<in.lansavik.android.core.models.common.CodeName> items = new ArrayList<>();
            for (in.lansavik.android.core.models.docs.Content content : ((in.lansavik.android.core.models.docs.Contents) cached).getResults()) {
                if (content == null || content.getContentMetadata() == null) {
                    continue;
                }
                String contentModule = content.getContentMetadata().getContentModule();
                boolean moduleMatches = moduleCode == null || TextUtils.isEmpty(contentModule) || moduleCode.equals(contentModule);
                if (moduleMatches && isShareable(content)) {
                    items.add(new in.lansavik.android.core.models.common.CodeName(content.getCode(), content.getName()));
                }
            }
            if (!items.isEmpty()) {
                result.add(new in.lansavik.android.core.models.expandablerecycleview.SectionTitle(category.getName(), items));
            }
        }
        return result;
    }

    private static boolean isShareable(in.lansavik.android.core.models.docs.Content content) {
        List<in.lansavik.android.core.models.common.CodeName> actions = content.getContentMetadata().getAllowedActions();
        if (actions == null) {
            return false;
        }
        for (in.lansavik.android.core.models.common.CodeName action : actions) {
            if (action != null && "share".equalsIgnoreCase(action.getCode())) {
                return true;
            }
        }
        return false;
    }

    // Integrations

    /**
     * The connected calendar account: "none", the one type, or "multiple".
     */
    public static String getConnectedStatus(List<String> connectedTypes) {
        if (isListEmpty(connectedTypes)) {
            return "none";
        }
        Set<String> types = new LinkedHashSet<>();
        for (String type : connectedTypes) {
            if (!TextUtils.isEmpty(type)) {
                types.add(type.toLowerCase(Locale.ENGLISH));
            }
        }
        if (types.isEmpty()) {
            return "none";
        }
        return types.size() == 1 ? types.iterator().next() : "multiple";
    }

    /**
     * The enabled integrations that each user authorises with the given scope.
     */
    public static List<in.lansavik.android.core.models.integrations.IntegrationConfig> getICAsByAuthType(String authType) {
        List<in.lansavik.android.core.models.integrations.IntegrationConfig> result = new ArrayList<>();
        List<in.lansavik.android.core.models.integrations.IntegrationConfig> configs = ConfigAccessor.getIntegrationConfigs();
        if (configs == null) {
            return result;
        }
        for (in.lansavik.android.core.models.integrations.IntegrationConfig config : configs) {
            if (config != null && Boolean.TRUE.equals(config.isEnabled())
                    && (authType == null || authType.equalsIgnoreCase(config.getAuthorizationScope()))) {
                result.add(config);
            }
        }
        return result;
    }

    private static final List<String> CALENDAR_INTEGRATIONS = Arrays.asList("outlook", "google", "o365");

    public static List<in.lansavik.android.core.models.integrations.IntegrationConfig> getCalendarICAsByAuthType(String authType) {
        List<in.lansavik.android.core.models.integrations.IntegrationConfig> result = new ArrayList<>();
        for (in.lansavik.android.core.models.integrations.IntegrationConfig config : getICAsByAuthType(authType)) {
            if (config.getType() != null && CALENDAR_INTEGRATIONS.contains(config.getType().toLowerCase(Locale.ENGLISH))) {
                result.add(config);
            }
        }
        return result;
    }

    public static int getIntegrationAccountDrawable(String type) {
        if (type == null) {
            return R.drawable.ic_fallback;
        }
        switch (type.toLowerCase(Locale.ENGLISH)) {
            case "outlook":
                return R.drawable.ic_outlook_default;
            case "o365":
                return R.drawable.ic_o365_suite;
            case "google":
                return R.drawable.ic_calendar_list_item_google;
            case "teams":
                return R.drawable.ic_ms_teams;
            default:
                return getImageResourceByCode(type);
        }
    }

    public static String getIntegrationAccountTitle(String type) {
        if (type == null) {
            return "";
        }
        switch (type.toLowerCase(Locale.ENGLISH)) {
            case "outlook":
            case "o365":
                return StringUtils.getString(R.string.outlook_calendar);
            default:
                return StringUtils.toCamelCase(type);
        }
    }

    public static int getMeetDrawable(String meetType) {
        if ("whatsapp".equalsIgnoreCase(meetType)) {
            return R.drawable.ic_whatsapp_flat;
        } else if ("teams".equalsIgnoreCase(meetType)) {
            return R.drawable.ic_ms_teams;
        } else if ("webex".equalsIgnoreCase(meetType)) {
            return R.drawable.ic_webex;
        }
        return getImageResourceByCode(meetType);
    }

    public static String getMeetTypeTitle(String meetType) {
        if ("teams".equalsIgnoreCase(meetType)) {
            return "Microsoft Teams";
        } else if ("whatsapp".equalsIgnoreCase(meetType)) {
            return "WhatsApp";
        }
        return StringUtils.toCamelCase(meetType);
    }

    // Buttons

    public static in.lansavik.android.core.models.viewmodel.buttons.ButtonViewModel getButtonViewModel(String action) {
        in.lansavik.android.core.models.viewmodel.buttons.ButtonViewModel model =
                new in.lansavik.android.core.models.viewmodel.buttons.ButtonViewModel();
        model.setAction(action);
        model.setImageCode(action);
        model.setText(getActionLabel(action));
        return model;
    }

    public static in.lansavik.android.core.models.viewmodel.buttons.ButtonViewModel getButtonViewModel(Lead lead, String action) {
        in.lansavik.android.core.models.viewmodel.buttons.ButtonViewModel model = getButtonViewModel(action);
        model.setLead(lead);
        return model;
    }

    /**
     * The string resource named like the action; the action in title case when there is none.
     */
    static String getActionLabel(String action) {
        if (TextUtils.isEmpty(action)) {
            return "";
        }
        Context context = VymoApplication.getAppContext();
        int id = context.getResources().getIdentifier(codeToName(action), "string", context.getPackageName());
        return id != 0 ? context.getString(id) : StringUtils.toCamelCase(action.replace('-', ' '));
    }

    // Messages, mail and other apps

    public static void sendEmail(Context context, String to, String body, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        if (!TextUtils.isEmpty(to)) {
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        }
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (body != null) {
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }
        startChooser(context, intent);
    }

    public static void sendGmail(String[] to, Activity activity, String body, String[] cc, String[] bcc) {
        sendMailWithApp(activity, "com.google.android.gm", to, body, cc, bcc);
    }

    public static void sendOutlook(String[] to, Activity activity, String body, String[] cc, String[] bcc) {
        sendMailWithApp(activity, "com.microsoft.office.outlook", to, body, cc, bcc);
    }

    private static void sendMailWithApp(Activity activity, String packageName, String[] to, String body, String[] cc, String[] bcc) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        if (cc != null) {
            intent.putExtra(Intent.EXTRA_CC, cc);
        }
        if (bcc != null) {
            intent.putExtra(Intent.EXTRA_BCC, bcc);
        }
        intent.putExtra(Intent.EXTRA_TEXT, body);
        if (appInstalledOrNot(packageName, activity)) {
            intent.setPackage(packageName);
            try {
                activity.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                intent.setPackage(null);
            }
        }
        startChooser(activity, intent);
    }

    public static void sendMessage(String number, Activity activity, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (number == null ? "" : Uri.encode(number))));
        if (body != null) {
            intent.putExtra("sms_body", body);
        }
        startChooser(activity, intent);
    }

    public static void sendWhatsAppMessage(Activity activity, String phone, String body) {
        String digits = phone == null ? "" : phone.replaceAll("[^0-9]", "");
        Uri uri = Uri.parse("https://wa.me/" + digits + (body == null ? "" : "?text=" + Uri.encode(body)));
        startChooser(activity, new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Opens a WhatsApp chat with the lead's first number in the given WhatsApp app, or its store
     * page when it is not installed.
     */
    public static void openWhatsApp(Activity activity, Lead lead, String packageName) {
        if (!TextUtils.isEmpty(packageName) && !appInstalledOrNot(packageName, activity)) {
            launchPlayStore(activity, packageName);
            return;
        }
        String phone = lead == null || isListEmpty(lead.getPhoneList()) ? "" : lead.getPhoneList().get(0);
        String digits = phone.replaceAll("[^0-9]", "");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + digits));
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        startChooser(activity, intent);
    }

    /**
     * Opens the lead's detail screen.
     */
    public static void openLW(Activity activity, Lead lead) {
        if (activity == null || lead == null) {
            return;
        }
        in.lansavik.android.base.lead.details.LeadDetailsActivityV2.startSimpleDetailActivity(activity,
                lead.getCode(), null, null, lead.getStartState());
    }

    /**
     * Mails the lead: its one address directly, or a choice when it has several.
     */
    public static void handleEmailFlow(final Activity activity, Lead lead, String subject) {
        final List<String> emails = in.lansavik.android.base.lead.LeadUtil.getLeadEmails(lead);
        if (isListEmpty(emails)) {
            Toast.makeText(activity, R.string.recipient_with_no_email_id, Toast.LENGTH_SHORT).show();
        } else if (emails.size() == 1) {
            sendEmail(activity, emails.get(0), null, null);
        } else {
            new AlertDialog.Builder(activity)
                    .setItems(emails.toArray(new String[0]), (dialog, which) -> sendEmail(activity, emails.get(which), null, null))
                    .show();
        }
    }

    /**
     * Texts the lead: its one number directly, or a choice when it has several.
     */
    public static void handleSMSClickOnLead(final Activity activity, Lead lead, String text) {
        final List<String> phones = lead == null ? null : lead.getPhoneList();
        if (isListEmpty(phones)) {
            Toast.makeText(activity, R.string.recipient_with_no_phone_num, Toast.LENGTH_SHORT).show();
        } else if (phones.size() == 1) {
            sendMessage(phones.get(0), activity, null);
        } else {
            new AlertDialog.Builder(activity)
                    .setItems(phones.toArray(new String[0]), (dialog, which) -> sendMessage(phones.get(which), activity, null))
                    .show();
        }
    }

    public static void handleSMSFlow(Activity activity, Lead lead, String number) {
        sendMessage(number, activity, null);
    }

    public static void launchPlayStore(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startChooser(context, web);
        }
    }

    private static void startChooser(Context context, Intent intent) {
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no app for " + intent.getAction() + ": " + e.getMessage());
        }
    }

    private static final String PREF_SUBMITS_SINCE_RATING = "pref_submits_since_rating";
    private static final int SUBMITS_BEFORE_RATING = 5;

    /**
     * After every fifth successful submit, asks for a rating when the rating pop-up is on.
     */
    public static void launchRatingDialog(Activity activity) {
        if (activity == null || !ConfigAccessor.isRatingPopupEnabled()) {
            return;
        }
        int submits = objectPrefs().getInt(PREF_SUBMITS_SINCE_RATING, 0) + 1;
        if (submits < SUBMITS_BEFORE_RATING) {
            objectPrefs().edit().putInt(PREF_SUBMITS_SINCE_RATING, submits).apply();
            return;
        }
        objectPrefs().edit().putInt(PREF_SUBMITS_SINCE_RATING, 0).apply();
        activity.startActivity(new Intent(activity, in.lansavik.android.base.phone.RatingPopUpActivity.class));
    }

    /**
     * Loads the page with the session token the server expects from the app.
     */
    public static void loadUrl(Activity activity, WebView webView, String url) {
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Vymo-Device-Type", "android");
        webView.loadUrl(url, headers);
    }

    // Screens

    public static void showToast(Context context, String message, int duration) {
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, duration).show();
        }
    }

    public static void showToast(Context context, int messageRes, int duration) {
        if (context != null) {
            Toast.makeText(context, messageRes, duration).show();
        }
    }

    public static void showErrorSnackBar(Activity activity, View view, String message) {
        if (view == null) {
            return;
        }
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.vymo_red));
        snackbar.show();
    }

    /**
     * A dialog with one button; with an action and data (such as ACTION_VIEW and a store URL) the
     * button starts it.
     */
    public static void showAlertDialogWithPositiveButton(final Context context, String title, String message,
                                                         final String action, final String data) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (!TextUtils.isEmpty(action)) {
                        Intent intent = new Intent(action);
                        if (!TextUtils.isEmpty(data)) {
                            intent.setData(Uri.parse(data));
                        }
                        startChooser(context, intent);
                    }
                    dialog.dismiss();
                })
                .show();
    }

    public static void showUpButton(Activity activity, boolean show) {
        ActionBar actionBar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(show);
            actionBar.setHomeButtonEnabled(show);
        }
    }

    public static void changeUpButtonIcon(Activity activity, int drawableRes) {
        ActionBar actionBar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(in.lansavik.android.base.util.ui.UiUtil.paintImageInBrandedColor(
                    ContextCompat.getDrawable(activity, drawableRes)));
        }
    }

    /**
     * Shows the user's initials in a branded circle as the toolbar logo on the home screens, and
     * removes it elsewhere.
     */
    public static void showUserAvatarOnToolbar(Activity activity, boolean show) {
        ActionBar actionBar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (actionBar == null) {
            return;
        }
        User user = DataController.getUser();
        if (!show || user == null) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setLogo(null);
            return;
        }
        actionBar.setLogo(initialsDrawable(activity, StringUtils.getInitials(user.getName())));
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }

    private static Drawable initialsDrawable(Context context, String initials) {
        int size = in.lansavik.android.base.util.ui.UiUtil.getDpToPixel(32);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(size, size, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        paint.setColor(in.lansavik.android.base.util.ui.UiUtil.getBrandedPrimaryColorWithDefault());
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(android.graphics.Color.WHITE);
        paint.setTextSize(size * 0.4f);
        paint.setTextAlign(android.graphics.Paint.Align.CENTER);
        float y = size / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(initials == null ? "" : initials, size / 2f, y, paint);
        return new android.graphics.drawable.BitmapDrawable(context.getResources(), bitmap);
    }

    public static boolean isFragmentClassSame(Fragment current, Fragment next) {
        return current != null && next != null && current.getClass().equals(next.getClass());
    }

    public static boolean isFragmentStackNotEmpty(FragmentActivity activity) {
        return activity != null && activity.getSupportFragmentManager().getBackStackEntryCount() > 0;
    }

    /**
     * Device check at login: rooted devices, or ones hiding root, may not use the app.
     */
    public static boolean isDeviceAllowed(Activity activity) {
        VymoRootDetection detection = new VymoRootDetection(activity);
        if (detection.isRooted() || detection.detectRootCloakingApps()) {
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.pi_device_rooted)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.finishAffinity())
                    .show();
            return false;
        }
        return true;
    }

    // Server refreshes

    /**
     * On a cold start, fetches the configuration again (it is the session's login response)
     * and stores it.
     */
    public static void getLatestConfig(final Activity activity) {
        if (!isUserLoggedIn()) {
            return;
        }
        new in.lansavik.android.core.network.task.http.CachedJsonHttpTask<>(in.lansavik.android.core.models.login.BaseLoginResponse.class,
                new callbacks.TaskCallback<in.lansavik.android.core.models.login.BaseLoginResponse>() {
                    @Override
                    public void onSuccess(in.lansavik.android.core.models.login.BaseLoginResponse response) {
                        try {
                            DataController.storeLoginResponse(response);
                        } catch (Exception e) {
                            recordNonFatalCrash("latest config not stored: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        Log.e(TAG, "latest config: " + error);
                    }

                    @Override
                    public Context getActivity() {
                        return activity;
                    }
                }, BaseUrls.getInitSessionUrl(DataController.getBaseUrl())).execute();
    }

    /**
     * Fetches which calendar accounts the user has connected and keeps them.
     */
    public static void updateUserConnectedAccountsInfo(final Activity activity) {
        if (!isUserLoggedIn()) {
            return;
        }
        new in.lansavik.android.core.network.task.http.CachedJsonHttpTask<>(in.lansavik.android.core.models.integrations.Integrations.class,
                new callbacks.TaskCallback<in.lansavik.android.core.models.integrations.Integrations>() {
                    @Override
                    public void onSuccess(in.lansavik.android.core.models.integrations.Integrations integrations) {
                        DataController.saveIntegrations(integrations);
                    }

                    @Override
                    public Context getActivity() {
                        return activity;
                    }
                }, BaseUrls.url("/token/user/all?type=calendar&v=" + getAppVersionCode(activity))).execute();
    }

    /**
     * Tells the server a silent push arrived, through the push's tracking path.
     */
    public static void sendNotificationAckToServer(in.lansavik.android.core.models.notification.PushNotification notification) {
        if (notification == null || TextUtils.isEmpty(notification.getTrackUrl())) {
            return;
        }
        final String url = DataController.getBaseUrl() + notification.getTrackUrl();
        DataController.setLastNotificationAckCapturedTime(System.currentTimeMillis());
        new Thread(() -> app.network2.NetworkClient.get(url), "notification-ack").start();
    }

    // Lead prioritisation

    /**
     * One semicircle per priority bucket, lowest threshold widest; each knows where the next
     * bucket starts.
     */
    public static ArrayList<in.lansavik.android.core.models.ftuj.SemiCircleInfo> convertLeadPrioritisationConfigToModel(
            in.lansavik.android.core.models.config.LeadPrioritisationConfig config, String moduleName) {
        ArrayList<in.lansavik.android.core.models.ftuj.SemiCircleInfo> result = new ArrayList<>();
        if (config == null || isListEmpty(config.getLeadPrioritisationBuckets())) {
            return result;
        }
        List<in.lansavik.android.core.models.config.LeadPrioritisationBucket> buckets =
                new ArrayList<>(config.getLeadPrioritisationBuckets());
        buckets.sort((a, b) -> Integer.compare(a.getThreshold(), b.getThreshold()));
        int count = buckets.size();
        for (int i = 0; i < count; i++) {
            in.lansavik.android.core.models.config.LeadPrioritisationBucket bucket = buckets.get(i);
            in.lansavik.android.core.models.ftuj.SemiCircleInfo info = new in.lansavik.android.core.models.ftuj.SemiCircleInfo();
            info.setTitle(TextUtils.isEmpty(bucket.getBucketName()) ? bucket.getBucket() : bucket.getBucketName());
            info.setDescription(bucket.getDescription());
            info.setColor(colorOrDefault(bucket.getColor()));
            info.setBackgroundColor(colorOrDefault(bucket.getBackgroundColor()));
            info.setNextBucketThreshold(i + 1 < count ? buckets.get(i + 1).getThreshold() : bucket.getThreshold() + 1);
            info.setSweepAngle(Math.round(180f * (count - i) / count));
            result.add(info);
        }
        return result;
    }

    private static int colorOrDefault(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                return android.graphics.Color.parseColor(color);
            } catch (IllegalArgumentException ignored) {
                // fall through
            }
        }
        return in.lansavik.android.base.util.ui.UiUtil.getBrandedPrimaryColorWithDefault();
    }

    // Sharing documents

    /**
     * A sheet of the share mediums for one lead (or none); picking one shares the document.
     */
    public static void interactionFlow(Activity activity, Lead lead, List<in.lansavik.android.core.models.config.docs.ContentMedium> mediums,
                                       String docType, in.lansavik.android.core.models.docs.Content content,
                                       String docUrl, String docTitle, String title) {
        showMediumSheet(activity, mediums, title, (medium, sheet) ->
                new DocMediumClickListener(medium, activity, lead, docType, content, docUrl, docTitle, sheet));
    }

    /**
     * The same for several leads at once.
     */
    public static void interactionFlow(List<Lead> leads, Activity activity, List<in.lansavik.android.core.models.config.docs.ContentMedium> mediums,
                                       String docType, in.lansavik.android.core.models.docs.Content content,
                                       String docUrl, String docTitle, String title) {
        showMediumSheet(activity, mediums, title, (medium, sheet) ->
                new DocListClickListener(medium, leads, activity, docType, content, docUrl, docTitle, sheet));
    }

    private interface MediumListenerFactory {
        View.OnClickListener create(in.lansavik.android.core.models.config.docs.ContentMedium medium,
                                    com.google.android.material.bottomsheet.BottomSheetDialog sheet);
    }

    private static void showMediumSheet(Activity activity, List<in.lansavik.android.core.models.config.docs.ContentMedium> mediums,
                                        String title, MediumListenerFactory factory) {
        if (activity == null || isListEmpty(mediums)) {
            return;
        }
        com.google.android.material.bottomsheet.BottomSheetDialog sheet = new com.google.android.material.bottomsheet.BottomSheetDialog(activity);
        android.widget.LinearLayout list = new android.widget.LinearLayout(activity);
        list.setOrientation(android.widget.LinearLayout.VERTICAL);
        int padding = in.lansavik.android.base.util.ui.UiUtil.getDpToPixel(16);
        list.setPadding(padding, padding, padding, padding);
        if (!TextUtils.isEmpty(title)) {
            android.widget.TextView header = new android.widget.TextView(activity);
            header.setText(title);
            header.setPadding(0, 0, 0, padding);
            list.addView(header);
        }
        for (in.lansavik.android.core.models.config.docs.ContentMedium medium : mediums) {
            android.widget.TextView row = new android.widget.TextView(activity);
            row.setText(medium.getName());
            row.setPadding(0, padding / 2, 0, padding / 2);
            row.setOnClickListener(factory.create(medium, sheet));
            list.addView(row);
        }
        sheet.setContentView(list);
        sheet.show();
    }

    public static void interactionFlowForLead(in.lansavik.android.core.models.config.docs.ContentMedium medium, Activity activity,
                                              Lead lead, String docType, in.lansavik.android.core.models.docs.Content content,
                                              String docUrl, String docTitle,
                                              com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet, View view) {
        List<Lead> leads = new ArrayList<>();
        if (lead != null) {
            leads.add(lead);
        }
        interactionFlowForList(medium, leads, activity, docType, content, docUrl, docTitle, bottomSheet, view);
    }

    /**
     * Sends the document's link by the medium: mail to the leads' addresses, a text to their
     * numbers, or the system share sheet.
     */
    public static void interactionFlowForList(in.lansavik.android.core.models.config.docs.ContentMedium medium, List items,
                                              Activity activity, String docType, in.lansavik.android.core.models.docs.Content content,
                                              String docUrl, String docTitle,
                                              com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet, View view) {
        if (bottomSheet != null) {
            bottomSheet.dismiss();
        }
        String link = !TextUtils.isEmpty(docUrl) ? docUrl
                : content != null && content.getContentMetadata() != null ? content.getContentMetadata().getShortUrl() : null;
        String name = !TextUtils.isEmpty(docTitle) ? docTitle : content != null ? content.getName() : null;
        String body = (name == null ? "" : name + "\n") + (link == null ? "" : link);
        List<Lead> leads = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                if (item instanceof Lead) {
                    leads.add((Lead) item);
                }
            }
        }
        if (app.contentshare.ContentShareUtils.isEmailMedium(medium)) {
            List<String> emails = new ArrayList<>();
            for (Lead lead : leads) {
                List<String> leadEmails = in.lansavik.android.base.lead.LeadUtil.getLeadEmails(lead);
                if (!isListEmpty(leadEmails)) {
                    emails.add(leadEmails.get(0));
                }
            }
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, emails.toArray(new String[0]));
            intent.putExtra(Intent.EXTRA_SUBJECT, name);
            intent.putExtra(Intent.EXTRA_TEXT, body);
            startChooser(activity, intent);
        } else if (app.contentshare.ContentShareUtils.isMessageMedium(medium)) {
            List<String> phones = new ArrayList<>();
            for (Lead lead : leads) {
                if (!isListEmpty(lead.getPhoneList())) {
                    phones.add(lead.getPhoneList().get(0));
                }
            }
            sendMessage(TextUtils.join(";", phones), activity, body);
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, name);
            intent.putExtra(Intent.EXTRA_TEXT, body);
            startChooser(activity, Intent.createChooser(intent, medium == null ? null : medium.getName()));
        }
    }
}
