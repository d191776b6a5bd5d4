/*
 * Models a push notification, built either by deserialization through the no-argument constructor
 * or from an Android Bundle of push extras. The Bundle constructor copies each known key only when
 * present, so missing keys keep field defaults. The buttons, params and instrumentation keys hold
 * JSON strings that the shared Gson instance parses into nested objects. Title and message pass
 * through StringUtils.htmlTextConversion on each read, and null becomes an empty string.
 */
package in.lansavik.android.core.models.notification;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;

import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.android.core.models.util.StringUtils;

import java.util.Map;

public class PushNotification extends BaseResponse {

    /**
     * Keys of the push extras Bundle read by the Bundle constructor; they are snake_case, unlike
     * the field names.
     */
    public static final String TYPE = "type";
    public static final String _ID = "id";
    public static final String TITLE = "title";
    public static final String MESSAGE = "msg";
    public static final String IMAGE_URL = "image_url";
    public static final String TRACK_URL = "track_url";
    public static final String DELETE = "delete";
    public static final String CANCELABLE = "cancelable";
    public static final String ALWAYS_SHOW = "always_show";
    public static final String BUTTONS = "buttons";
    public static final String PARAMS = "params";
    public static final String DELETE_URL = "delete_url";
    public static final String SMART_ALERT_TYPE = "smart_alert_type";
    public static final String INSTRUMENTATION_ATTRIBUTES = "instrumentation_attribute";

    private String type;
    /**
     * The initializer runs for both constructors, so a notification is cancelable unless a
     * cancelable key says otherwise.
     */
    private boolean cancelable = true;
    private int id;
    private String title;
    private String smartAlertType;
    private Map<String, Object> instrumentationAttribute;
    private String msg;
    private String imageUrl;
    /**
     * Neither user field is read from the Bundle.
     */
    private String userCode;
    private String userRegion;
    private String trackUrl;
    private String deleteUrl;
    private boolean delete;
    private boolean alwaysShow;
    private ActionButtons[] buttons;
    private ActionButtonParams params;

    public PushNotification() {
    }

    public ActionButtons[] getButtons() {
        return buttons;
    }

    public String getDeleteUrl() {
        return deleteUrl;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Map<String, Object> getInstrumentationAttribute() {
        return this.instrumentationAttribute;
    }

    public String getMessage() {
        // A null msg yields an empty string without calling the converter; otherwise conversion
        // runs again on every call.
        if (msg != null) {
            return StringUtils.htmlTextConversion(msg);
        } else {
            return "";
        }
    }

    public ActionButtonParams getParams() {
        return params;
    }

    public String getSmartAlertType() {
        return smartAlertType;
    }

    public String getTitle() {
        if (title != null) {
            return StringUtils.htmlTextConversion(title);
        } else {
            return "";
        }
    }

    public String getTrackUrl() {
        return trackUrl;
    }

    public String getType() {
        return type;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getUserRegion() {
        return userRegion;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setInstrumentationAttribute(Map<String, Object> instrumentationAttribute) {
        this.instrumentationAttribute = instrumentationAttribute;
    }

    public void setSmartAlertType(String alertType) {
        this.smartAlertType = alertType;
    }

    public void setUserCode(String code) {
        this.userCode = code;
    }

    public boolean shouldAlwaysShow() {
        return this.alwaysShow;
    }

    /**
     * Accepts a Boolean as is; any other value is turned into a string, trimmed and parsed without
     * regard to case, so " TRUE " gives true while "1", "yes" or a null value give false.
     */
    private static boolean readBoolean(Bundle bundle, String key) {
        Object value = bundle.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && Boolean.parseBoolean(value.toString().trim());
    }

    public PushNotification(Bundle extras) {
        // Bundle.getString yields null for a value that is not a String, and Integer.parseInt
        // throws NumberFormatException for null or non-numeric text such as "12a", which aborts
        // the constructor; "42" sets id to 42.
        if (extras.containsKey(_ID)) {
            this.id = Integer.parseInt(extras.getString(_ID));
        }
        if (extras.containsKey(TITLE)) {
            this.title = extras.getString(TITLE);
        }
        if (extras.containsKey(MESSAGE)) {
            this.msg = extras.getString(MESSAGE);
        }
        if (extras.containsKey(IMAGE_URL)) {
            this.imageUrl = extras.getString(IMAGE_URL);
        }
        if (extras.containsKey(TRACK_URL)) {
            this.trackUrl = extras.getString(TRACK_URL);
        }
        if (extras.containsKey(DELETE)) {
            this.delete = readBoolean(extras, DELETE);
        }
        if (extras.containsKey(CANCELABLE)) {
            // A present key always overrides the true default. The value may be a boolean or a
            // string such as "true", as push data delivers it.
            this.cancelable = readBoolean(extras, CANCELABLE);
        }
        if (extras.containsKey(ALWAYS_SHOW)) {
            this.alwaysShow = readBoolean(extras, ALWAYS_SHOW);
        }
        if (extras.containsKey(BUTTONS)) {
            String buttonsString = extras.getString(BUTTONS);
            // The string must be a JSON array of button objects; each button's nested params are
            // parsed in the same call.
            this.buttons = Gson.getInstance().fromJson(buttonsString, ActionButtons[].class);
        }
        if (extras.containsKey(PARAMS)) {
            String paramsString = extras.getString(PARAMS);
            // Parsed separately from buttons, so the top-level params and each button's params are
            // distinct objects.
            this.params = Gson.getInstance().fromJson(paramsString, ActionButtonParams.class);
        }
        if (extras.containsKey(TYPE)) {
            this.type = extras.getString(TYPE);
        }
        if (extras.containsKey(DELETE_URL)) {
            this.deleteUrl = extras.getString(DELETE_URL);
        }
        if (extras.containsKey(SMART_ALERT_TYPE)) {
            this.smartAlertType = extras.getString(SMART_ALERT_TYPE);
        }
        if (extras.containsKey(INSTRUMENTATION_ATTRIBUTES)) {
            // An anonymous TypeToken subclass keeps the generic Map<String, Object> type, which a
            // plain class literal cannot express because of erasure.
            this.instrumentationAttribute = Gson.getInstance().fromJson(extras.getString(INSTRUMENTATION_ATTRIBUTES), new TypeToken<Map<String, Object>>() {
            }.getType());
        }
    }

}
