/*
 * Holds one user's profile from a response: identity, contact details, region, device whitelist,
 * metrics and input values. Input values come in two raw forms, a list of InputFieldValue and a
 * map keyed by code. getInputs and getInputsMap each build a filtered copy on their first call and
 * cache it, while get and getInt read the raw forms directly, checking the map before the list.
 * Fields marked @Expose and @SerializedName map to the named JSON keys.
 */
package in.lansavik.android.core.models.manager;

import android.util.Log;

import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.manager.metrics.UserInfoMetrics;
import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.android.core.models.network.OfflineGenericObject;
import in.lansavik.android.core.models.users.ProfileOverview;
import in.lansavik.android.core.models.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@OfflineGenericObject(immutable = true)
public class UserInfoResponse extends BaseResponse {

    /**
     * Log tag holding the full class name, used when createDerivedInputsMap drops a value.
     */
    private final String TAG = UserInfoResponse.class.getName();

    public final static String VO_COUNT = "vo_count";

    /**
     * The code of the user.
     */
    @Expose
    @SerializedName("code")
    private String code;

    /**
     * The description of the user.
     */
    private String description;

    /**
     * The device whitelist of the user.
     */
    @Expose
    @SerializedName("device_whitelist")
    private List<String> deviceWhitelist = null;

    /**
     * The flag to check if device whitelist is disabled.
     */
    @Expose
    @SerializedName("disable_device_whitelist")
    private String disableDeviceWhitelist;

    /**
     * Whether the user is disabled.
     */
    @Expose
    @SerializedName("disabled")
    private Boolean disabled;

    /**
     * The email id of the user.
     */
    @Expose
    @SerializedName("email")
    private String email;

    /**
     * The ID of the user.
     */
    @Expose
    @SerializedName("_id")
    private String id;

    /**
     * The inputs of the user.
     */
    private List<InputFieldValue> inputs;

    /**
     * Filtered copy of inputs, null until getInputs first runs; it is never rebuilt, so later
     * changes to inputs do not show through getInputs.
     */
    private List<InputFieldValue> derivedInputs;

    /**
     * The user inputs.
     */
    private Map<String, Object> inputsMap;

    /**
     * String-only copy of inputsMap, null until getInputsMap first runs and then kept as it is.
     */
    private Map<String, String> derivedInputsMap;

    /**
     * Validation fields.
     */
    private Map<String, Map<String, String>> validationFields;

    /**
     * Manager name.
     */
    private String managerName;

    /**
     * Metric of user.
     */
    private UserInfoMetrics metrics;

    /**
     * The user 360 inputs.
     */
    @Expose
    @SerializedName("user_360_inputs")
    private List<InputFieldValue> user360Inputs;

    /**
     * Name.
     */
    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Phone.
     */
    @Expose
    @SerializedName("phone")
    private String phone;

    /**
     * Profile overview of the user.
     */
    private List<ProfileOverview> profileOverview;

    /**
     * Region.
     */
    @Expose
    @SerializedName("region")
    private String region;

    /**
     * Region hierarchy.
     */
    @Expose
    @SerializedName("region_hierarchy")
    private List<String> regionHierachy;

    /**
     * Region type.
     */
    @Expose
    @SerializedName("region_type")
    private String regionType;

    /**
     * Needs derivedInputs to be non-null, which getInputs ensures by creating it first. Null
     * entries and entries with a null code are skipped and the rest keep their order; a null
     * inputs list leaves the copy empty.
     */
    private void createDerivedInputs() {
        if (inputs != null) {
            for (InputFieldValue inputFieldValue : inputs) {
                if (inputFieldValue != null && inputFieldValue.getCode() != null) {
                    derivedInputs.add(inputFieldValue);
                }
            }
        }
    }

    /**
     * Keeps only String values; nulls, numbers and nested objects are logged and dropped. Example:
     * {"a":"x","b":5,"c":null} gives {"a":"x"} plus two log lines.
     */
    private void createDerivedInputsMap() {
        if (inputsMap != null) {
            for (String key : inputsMap.keySet()) {
                if (inputsMap.get(key) != null && inputsMap.get(key) instanceof String) {
                    derivedInputsMap.put(key, inputsMap.get(key).toString());
                } else {
                    Log.e(TAG, "Value is wrong in inputs_map for key " + key + " value is " + inputsMap.get(key));
                }
            }
        }
    }

    /**
     * Returns the raw value, not limited to strings as getInputsMap is. A missing key or a null
     * map value falls through to a scan of the inputs list, where the first entry whose code
     * equals the argument wins and entries with a null code are passed over; if neither form has
     * it, the result is null.
     */
    public Object get(String code, String... codes) {
        Object value = null;
        if (inputsMap != null) {
            value = inputsMap.get(code);
        }
        if (value == null && !Util.isListEmpty(inputs)) {
            for (InputFieldValue inputFieldValue : inputs) {
                if (inputFieldValue != null && inputFieldValue.getCode() != null
                        && inputFieldValue.getCode().equals(code)) {
                    return inputFieldValue.getValue();
                }
            }
        }
        return value;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getDeviceWhitelist() {
        return deviceWhitelist;
    }

    public String getDisableDeviceWhitelist() {
        return disableDeviceWhitelist;
    }

    public Boolean getDisabled() {
        return disabled;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    /**
     * The first call builds and caches the list; every later call returns that same instance, so
     * changes a caller makes to it persist.
     */
    public List<InputFieldValue> getInputs() {
        if (derivedInputs == null) {
            derivedInputs = new ArrayList<>();
            createDerivedInputs();
        }
        return derivedInputs;
    }

    /**
     * Built once like getInputs; a caller that needs a non-string value has to use get instead.
     */
    public Map<String, String> getInputsMap() {
        if (derivedInputsMap == null) {
            derivedInputsMap = new HashMap<>();
            createDerivedInputsMap();
        }
        return derivedInputsMap;
    }

    /**
     * Returns 0 when get finds nothing. Otherwise the value's text is parsed as a double and
     * rounded half up: "12.5" gives 13, "7" gives 7, "-2.5" gives -2. Text that isn't a number
     * makes Double.parseDouble throw NumberFormatException, and since Math.round returns a long,
     * the cast to int keeps only its low 32 bits for values beyond the int range.
     */
    public int getInt(String colCode, String... codes) {
        int retVal = 0;
        Object value = get(colCode, codes);
        if (value != null) {
            retVal = (int) Math.round(Double.parseDouble(value.toString()));
        }
        return retVal;
    }

    public String getManagerName() {
        return managerName;
    }

    public UserInfoMetrics getMetrics() {
        return metrics;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public List<ProfileOverview> getProfileOverview() {
        return profileOverview;
    }

    public String getRegion() {
        return region;
    }

    public List<String> getRegionHierachy() {
        return regionHierachy;
    }

    public String getRegionType() {
        return regionType;
    }

    public List<InputFieldValue> getUser360Inputs() {
        return user360Inputs;
    }

    public Map<String, Map<String, String>> getValidationFields() {
        return validationFields;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDeviceWhitelist(List<String> deviceWhitelist) {
        this.deviceWhitelist = deviceWhitelist;
    }

    public void setDisableDeviceWhitelist(String disableDeviceWhitelist) {
        this.disableDeviceWhitelist = disableDeviceWhitelist;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRegionHierachy(List<String> regionHierachy) {
        this.regionHierachy = regionHierachy;
    }

    public void setRegionType(String regionType) {
        this.regionType = regionType;
    }
}
