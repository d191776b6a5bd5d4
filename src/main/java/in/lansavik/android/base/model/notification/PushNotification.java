/*
 * Turns the key/value Bundle of an incoming push message into a typed notification. The Bundle
 * constructor checks each constant key, copies plain strings, reads flags through readBoolean and
 * passes the buttons, params and instrumentation values to JsonMapper as JSON. Absent keys leave
 * fields at their defaults: cancelable true, the other flags false, id 0 and references null. The
 * title and message getters never return null.
 */
package in.lansavik.android.base.model.notification;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;

import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.core.models.network.BaseResponse;

import java.util.Map;

import me.JsonMapper;

public class PushNotification extends BaseResponse {

    /**
     * Each constant is the Bundle key that the matching field is read from in the Bundle
     * constructor.
     */
    public static final String _ID = "id";
    public static final String TITLE = "title";
    public static final String MESSAGE = "msg";
    public static final String TRACK_URL = "track_url";
    public static final String DELETE = "delete";
    public static final String CANCELABLE = "cancelable";
    public static final String ALWAYS_SHOW = "always_show";
    public static final String BUTTONS = "buttons";
    public static final String PARAMS = "params";
    public static final String TYPE = "type";
    public static final String DELETE_URL = "delete_url";
    public static final String SMART_ALERT_TYPE = "smart_alert_type";
    public static final String INSTRUMENTATION_ATTRIBUTES = "instrumentation_attribute";

    private int id;
    private String title;
    private String msg;
    private String trackUrl;
    private boolean delete;
    /**
     * Starts as true, so a notification stays cancelable unless the Bundle carries the key; the
     * no-arg constructor keeps this default too.
     */
    private boolean cancelable = true;
    private boolean alwaysShow;
    private ActionButtons[] buttons;
    private ActionButtonParams params;
    private String type;
    private String deleteUrl;
    private String smartAlertType;
    private Map<String, Object> instrumentationAttribute;

    private String userCode;
    private String userRegion;

    public ActionButtons[] getButtons() {
        return buttons;
    }

    public String getDeleteUrl() {
        return deleteUrl;
    }

    public int getId() {
        return id;
    }

    public Map<String, Object> getInstrumentationAttribute() {
        return instrumentationAttribute;
    }

    public String getMessage() {
        // A null msg yields "" without calling StringUtils.htmlTextConversion; any non-null text
        // always goes through that conversion.
        return msg != null ? StringUtils.htmlTextConversion(msg) : "";
    }

    public ActionButtonParams getParams() {
        return params;
    }

    public String getSmartAlertType() {
        return smartAlertType;
    }

    public String getTitle() {
        // Follows the same null rule as getMessage, so a missing title yields "".
        return title != null ? StringUtils.htmlTextConversion(title) : "";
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

    public void setSmartAlertType(String smartAlertType) {
        this.smartAlertType = smartAlertType;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public boolean shouldAlwaysShow() {
        return alwaysShow;
    }

    /**
     * Leaves every field at its declared default, with cancelable true.
     */
    public PushNotification() {
    }

    /**
     * Accepts either a Boolean or any value whose trimmed text reads as true. Example: " TRUE "
     * trims to "TRUE" and gives true, while "yes", "1" or a null value give false, because
     * Boolean.parseBoolean matches only "true", ignoring case.
     */
    private static boolean readBoolean(Bundle bundle, String key) {
        Object value = bundle.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && Boolean.parseBoolean(value.toString().trim());
    }

    public PushNotification(Bundle bundle) {
        super();
        if (bundle.containsKey(_ID)) {
            // The id must be stored as a String of decimal digits. A non-String value makes
            // getString return null, and null or text like "7a" makes Integer.parseInt throw
            // NumberFormatException, which aborts construction.
            this.id = Integer.parseInt((bundle.getString(_ID)));
        }

        if (bundle.containsKey(TITLE)) {
            this.title = bundle.getString(TITLE);
        }

        if (bundle.containsKey(MESSAGE)) {
            this.msg = bundle.getString(MESSAGE);
        }

        if (bundle.containsKey(TRACK_URL)) {
            this.trackUrl = bundle.getString(TRACK_URL);
        }

        if (bundle.containsKey(DELETE)) {
            // If the key is present with an unreadable value, delete is set to false, the same as
            // when the key is absent.
            this.delete = readBoolean(bundle, DELETE);
        }

        if (bundle.containsKey(CANCELABLE)) {
            // The value may be a boolean or a string such as "true", as push data delivers it.
            this.cancelable = readBoolean(bundle, CANCELABLE);
        }

        if (bundle.containsKey(ALWAYS_SHOW)) {
            this.alwaysShow = readBoolean(bundle, ALWAYS_SHOW);
        }

        if (bundle.containsKey(BUTTONS)) {
            // The string is handed to JsonMapper as JSON for an ActionButtons array.
            this.buttons = JsonMapper.getInstance().fromJson(bundle.getString(BUTTONS), ActionButtons[].class);
        }

        if (bundle.containsKey(PARAMS)) {
            this.params = JsonMapper.getInstance().fromJson(bundle.getString(PARAMS), ActionButtonParams.class);
        }

        if (bundle.containsKey(TYPE)) {
            this.type = bundle.getString(TYPE);
        }

        if (bundle.containsKey(DELETE_URL)) {
            this.deleteUrl = bundle.getString(DELETE_URL);
        }

        if (bundle.containsKey(SMART_ALERT_TYPE)) {
            this.smartAlertType = bundle.getString(SMART_ALERT_TYPE);
        }

        if (bundle.containsKey(INSTRUMENTATION_ATTRIBUTES)) {
            // An anonymous TypeToken subclass keeps the generic Map<String, Object> type at
            // runtime, which a plain Map.class could not express.
            this.instrumentationAttribute = JsonMapper.getInstance().fromJson(bundle.getString(INSTRUMENTATION_ATTRIBUTES),
                    new TypeToken<Map<String, Object>>(){}.getType());
        }
    }
}
