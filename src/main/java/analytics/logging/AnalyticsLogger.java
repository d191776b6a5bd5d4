/*
 * Sends user identity, user properties and event data to Firebase Analytics through
 * AnalyticsProvider, and decides for each event whether it is forwarded. Login data feeds
 * setUserId and setUserProperties, and clearUserProperties blanks the same ten property keys.
 * Events come from createEvent, are filled through chained add and put calls into one Bundle, and
 * are passed on by send, sendIfTelemetryEnabled or sendIfLoggable, whose checks read remote
 * settings from ConfigAccessor at call time. Every send path first writes the Bundle to the error
 * log.
 */
package analytics.logging;

import android.os.Bundle;
import android.util.Log;

import app.config.ConfigAccessor;

import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.core.models.config.AppDebug;
import in.lansavik.android.core.models.login.BaseLoginResponse;
import in.lansavik.android.core.models.users.User;

import com.google.firebase.FirebaseApp;

public class AnalyticsLogger {

  static boolean isLoggingEnabled(String logger, boolean isDebugEnabled) {
    return isLoggerEnabled(logger, isDebugEnabled);
  }

  /**
   * Returns the user's "role" attribute, or null when the user has no attribute map, so
   * client_role is then set to null.
   */
  private static String getClientRole(BaseLoginResponse loginResponse) {
    if (loginResponse.getUser().getAttributes() != null) {
      return loginResponse.getUser().getAttributes().get("role");
    }
    return null;
  }

  private static String getSystemRole(BaseLoginResponse loginResponse) {
    return loginResponse.getUser().isAdmin() ? "admin" : "regular";
  }

  /**
   * Admin is checked first, so an admin who is also a territory user reports "admin"; anyone who
   * is neither counts as "manager".
   */
  public static String getUserType(User user) {
    if (user.isAdmin()) {
      return "admin";
    } else if (user.isTerritoryUser()) {
      return "agent";
    } else {
      return "manager";
    }
  }

  /**
   * True only when the caller's debug flag is set, the AppDebug section exists, and its logger
   * list is null, empty or names this logger, so an empty list enables every logger. Example: with
   * loggers [sync, upload], "sync" gives true and "auth" gives false; with isDebugEnabled false
   * the result is always false.
   */
  private static boolean isLoggerEnabled(String logger, boolean isDebugEnabled) {
    if (isDebugEnabled && ConfigAccessor.getFeaturesConfig3() != null && ConfigAccessor.getFeaturesConfig3().getAppDebug() != null) {
      AppDebug debug = ConfigAccessor.getFeaturesConfig3().getAppDebug();
      if (debug.getLoggers() == null || debug.getLoggers().isEmpty() || debug.getLoggers().contains(logger)) {
        return true;
      }
    }
    return false;
  }

  public static void clearUserId() {
    AnalyticsProvider.getAnalytics().setUserId(null);
  }

  /**
   * Sets each of the ten properties written by setUserProperties back to null and clears the user
   * id, so none of the previous login's values stay attached.
   */
  public static void clearUserProperties() {
    AnalyticsProvider.getAnalytics().setUserId(null);
    AnalyticsProvider.getAnalytics().setUserProperty("client", null);
    AnalyticsProvider.getAnalytics().setUserProperty("user", null);
    AnalyticsProvider.getAnalytics().setUserProperty("client_role", null);
    AnalyticsProvider.getAnalytics().setUserProperty("system_role", null);
    AnalyticsProvider.getAnalytics().setUserProperty("region", null);
    AnalyticsProvider.getAnalytics().setUserProperty("region_type", null);
    AnalyticsProvider.getAnalytics().setUserProperty("name", null);
    AnalyticsProvider.getAnalytics().setUserProperty("code", null);
    AnalyticsProvider.getAnalytics().setUserProperty("email", null);
    AnalyticsProvider.getAnalytics().setUserProperty("user_type", null);
    AnalyticsProvider.getAnalytics().setUserId(null);
  }

  public static void setUserId(BaseLoginResponse loginResponse) {
    // Joins client and user code with an underscore, e.g. client "c1" and code "U17" give
    // "c1_U17".
    AnalyticsProvider.getAnalytics().setUserId(loginResponse.getClient() + "_" + loginResponse.getUser().getCode());
  }

  /**
   * Region and region type pass through String.valueOf, so a missing value is stored as the text
   * "null" rather than clearing the property.
   */
  public static void setUserProperties(BaseLoginResponse loginResponse) {
    AnalyticsProvider.getAnalytics().setUserProperty("client", loginResponse.getClient());
    AnalyticsProvider.getAnalytics().setUserProperty("user", loginResponse.getUser().getCode());
    AnalyticsProvider.getAnalytics().setUserProperty("client_role", getClientRole(loginResponse));
    AnalyticsProvider.getAnalytics().setUserProperty("system_role", getSystemRole(loginResponse));
    AnalyticsProvider.getAnalytics().setUserProperty("region", String.valueOf(loginResponse.getRegion()));
    AnalyticsProvider.getAnalytics().setUserProperty("region_type", String.valueOf(loginResponse.getRegionType()));
    AnalyticsProvider.getAnalytics().setUserProperty("name", loginResponse.getName());
    AnalyticsProvider.getAnalytics().setUserProperty("code", loginResponse.getUser().getCode());
    AnalyticsProvider.getAnalytics().setUserProperty("email", loginResponse.getEmail());
    AnalyticsProvider.getAnalytics().setUserProperty("user_type", getUserType(loginResponse.getUser()));
    // The user id ends up as the email, replacing any client_code id set earlier by setUserId.
    AnalyticsProvider.getAnalytics().setUserId(loginResponse.getEmail());
  }

  /**
   * Splits the payload into 90-character chunks; each key is suffixed with the chunk's start offset plus one.
   */
  public static void logChunked(String payload, String eventName, AnalyticsEvent event) {
    // Example: a 200-character payload under "body" yields body_1 (characters 0-89), body_91
    // (90-179) and body_181 (180-199), with Math.min keeping the last, shorter chunk in bounds. An
    // empty payload adds nothing.
    int len = payload.length();
    int chunkLength = 90;
    int i = 0;
    while (i < len) {
      int j = i + chunkLength;
      String sub = payload.substring(i, Math.min(len, j));
      event.addString(eventName + "_" + (i + 1), sub);
      i = j;
    }
  }

  public static AnalyticsEvent createEvent(ANALYTICS_EVENT_TYPE event) {
    return new AnalyticsEvent(event);
  }

  public static void setCollectionEnabled(boolean enabled) {
    AnalyticsProvider.getAnalytics().setAnalyticsCollectionEnabled(enabled);
    FirebaseApp.getInstance().setDataCollectionDefaultEnabled(false);
  }

  /**
   * Set analytics event data
   */
  public static class AnalyticsEvent {

    /**
     * Simple name of the runtime class, used as the log tag on every send path.
     */
    private final String tag = getClass().getSimpleName();
    /**
     * A key written twice keeps only its last value, because Bundle replaces existing entries.
     */
    Bundle params;
    private ANALYTICS_EVENT_TYPE eventType;

    public AnalyticsEvent(ANALYTICS_EVENT_TYPE event) {
      this.eventType = event;
      this.params = new Bundle();
      // Every event starts with an event_type entry holding the type's string form, unless a
      // caller later overwrites that key.
      addString("event_type", String.valueOf(event));
    }

    public AnalyticsEvent addDouble(String key, double value) {
      params.putDouble(key, value);
      return this;
    }

    public AnalyticsEvent addInt(String key, int value) {
      params.putInt(key, value);
      return this;
    }

    public AnalyticsEvent addLong(String key, long value) {
      params.putLong(key, value);
      return this;
    }

    public AnalyticsEvent addString(String key, String value) {
      params.putString(key, value);
      return this;
    }

    /**
     * put, putString, addProperty, withString and the String addParam are aliases of addString;
     * withLong, putLong and the long addParam are aliases of addLong; putInt is an alias of
     * addInt.
     */
    public AnalyticsEvent put(String key, String value) {
      return addString(key, value);
    }

    public AnalyticsEvent putString(String key, String value) {
      return addString(key, value);
    }

    public AnalyticsEvent addProperty(String key, String value) {
      return addString(key, value);
    }

    public AnalyticsEvent withString(String key, String value) {
      return addString(key, value);
    }

    public AnalyticsEvent withLong(String key, long value) {
      return addLong(key, value);
    }

    public AnalyticsEvent putLong(String key, long value) {
      return addLong(key, value);
    }

    public AnalyticsEvent putInt(String key, int value) {
      return addInt(key, value);
    }

    public AnalyticsEvent addParam(String key, String value) {
      return addString(key, value);
    }

    public AnalyticsEvent addParam(String key, long value) {
      return addLong(key, value);
    }

    public AnalyticsEvent addBoolean(String key, boolean value) {
      params.putBoolean(key, value);
      return this;
    }

    /**
     * log and track only call send, so they skip the Firebase config and debug checks.
     */
    public void log() {
      send();
    }

    public void track() {
      send();
    }

    public String getString(String key) {
      return params.getString(key);
    }

    public void discard() {

    }

    /**
     * Logs the event and sends it if the event type is a telemetry event
     */
    public void send() {
      Log.e(tag, params.toString());
      // Only telemetry types reach Firebase, which names the event by the string form of its
      // primary event rather than by the type itself.
      if (eventType.isTelemetry()) {
        AnalyticsProvider.getAnalytics().logEvent(String
            .valueOf(eventType.getPrimaryEvent()), params);
      }
    }

    /**
     * Sends a telemetry event only when telemetry is enabled in the Firebase config
     */
    public void sendIfTelemetryEnabled() {
      Log.e(tag, params.toString());
      // A missing Firebase config counts as disabled.
      boolean isTelemetryEnabled = ConfigAccessor.getFirebaseConfig() != null && ConfigAccessor.getFirebaseConfig().isEnabled();
      if (eventType.isTelemetry() && isTelemetryEnabled) {
        AnalyticsProvider.getAnalytics().logEvent(String
            .valueOf(eventType.getPrimaryEvent()), params);
      }
    }

    /**
     * Events other than debug_event take the telemetry-only path. A debug_event also needs
     * enableDebugging in AppDebug and this logger allowed by isLoggerEnabled. Example: with
     * Firebase enabled, debugging on and an empty logger list, a telemetry debug_event is sent for
     * any logger name.
     */
    public void sendIfLoggable(String logger) {
      if (!eventType.equals(ANALYTICS_EVENT_TYPE.debug_event)) {
        sendIfTelemetryEnabled();
      } else {
        Log.e(tag, params.toString());
        boolean isTelemetryEnabled = ConfigAccessor.getFirebaseConfig() != null && ConfigAccessor.getFirebaseConfig().isEnabled();
        // A missing features config or AppDebug section counts as debugging off, which also makes
        // isLoggingEnabled return false.
        boolean isDebugEnabled = ConfigAccessor.getFeaturesConfig3() != null && ConfigAccessor.getFeaturesConfig3().getAppDebug() != null && ConfigAccessor.getFeaturesConfig3().getAppDebug().isEnableDebugging();
        boolean isLoggable = AnalyticsLogger.isLoggingEnabled(logger, isDebugEnabled);
        if (isTelemetryEnabled && isDebugEnabled && isLoggable && eventType.isTelemetry()) {
          AnalyticsProvider.getAnalytics().logEvent(String
              .valueOf(eventType.getPrimaryEvent()), params);
        }
      }
    }
  }
}
