/*
 * Gson-mapped response carrying a user's profile fields plus free-form inputs that are read either
 * raw or through filtered views. get looks a key up in the raw inputsMap first and falls back to
 * the inputs list, matching on code; getInt builds on get. getInputs and getInputsMap each build a
 * filtered copy on first call and cache it, so the raw and derived views can differ.
 */
package in.lansavik.android.base.model.manager;

import android.util.Log;

import in.lansavik.android.base.inputfields.InputFieldValue;
import in.lansavik.android.base.model.users.ProfileOverview;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.manager.metrics.UserInfoMetrics;
import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.android.core.models.network.OfflineGenericObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@OfflineGenericObject(immutable = true)
public class UserInfoResponse extends BaseResponse {

    /**
     * Log tag set to the fully qualified class name, used when a non-String inputsMap value is
     * dropped.
     */
    private final String TAG = UserInfoResponse.class.getName();

    public static final String VO_COUNT = "vo_count";

    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("device_whitelist")
    private List<String> deviceWhitelist = null;
    @Expose
    @SerializedName("disable_device_whitelist")
    private String disableDeviceWhitelist;
    @Expose
    @SerializedName("disabled")
    private Boolean disabled;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("_id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("region")
    private String region;
    @Expose
    @SerializedName("region_hierarchy")
    private List<String> regionHierachy;
    @Expose
    @SerializedName("region_type")
    private String regionType;

    /**
     * Unlike the fields above, these carry no Expose or SerializedName annotation, so whether they
     * are filled from JSON depends on how the Gson instance reading this class is set up.
     */
    private String description;
    private List<InputFieldValue> inputs;
    private Map<String, Object> inputsMap;
    /**
     * Lazily built caches that stay null until getInputs or getInputsMap first runs and are never
     * rebuilt after that.
     */
    private List<InputFieldValue> derivedInputs;
    private Map<String, String> derivedInputsMap;

    private UserInfoMetrics metrics;
    private List<ProfileOverview> profileOverview;


    private Map<String, Map<String, String>> validationFields;

    /**
     * Copies each non-null input that has a non-null code into derivedInputs; that list must
     * already exist, which getInputs ensures before calling.
     */
    private void createDerivedInputs() {
        if (inputs != null) {
            for (InputFieldValue value : inputs) {
                if (value != null && value.getCode() != null) {
                    derivedInputs.add(value);
                }
            }
        }
    }

    private void createDerivedInputsMap() {
        if (inputsMap != null) {
            for (String key : inputsMap.keySet()) {
                // Only String values survive; a number, boolean, nested object or null is logged
                // and left out, so a key present in inputsMap can be missing from getInputsMap.
                if (inputsMap.get(key) != null && inputsMap.get(key) instanceof String) {
                    derivedInputsMap.put(key, inputsMap.get(key).toString());
                } else {
                    Log.e(TAG, "Value is wrong in inputs_map for key " + key + " value is " + inputsMap.get(key));
                }
            }
        }
    }

    /**
     * Reads the raw data, not the derived caches, so it can return non-String values that
     * getInputsMap filters out.
     */
    public Object get(String key, String... options) {
        Object result = null;
        if (inputsMap != null) {
            result = inputsMap.get(key);
        }
        // Fallback: the first input whose code equals the key supplies its display value; a key
        // stored in inputsMap with a null value also reaches this fallback.
        if (result == null && !Util.isListEmpty(inputs)) {
            for (InputFieldValue value : inputs) {
                if (value != null && value.getCode() != null && value.getCode().equals(key)) {
                    result = value.getDisplayValue();
                    break;
                }
            }
        }
        return result;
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

    public List<InputFieldValue> getInputs() {
        // Built once, so later changes to inputs are not seen; the cached list itself is returned,
        // so a caller that modifies it changes the cache.
        if (derivedInputs == null) {
            derivedInputs = new ArrayList<>();
            createDerivedInputs();
        }
        return derivedInputs;
    }

    public Map<String, String> getInputsMap() {
        // Same one-time caching as getInputs, over the String-only copy of inputsMap.
        if (derivedInputsMap == null) {
            derivedInputsMap = new HashMap<>();
            createDerivedInputsMap();
        }
        return derivedInputsMap;
    }

    public int getInt(String key, String... options) {
        Object result = get(key, options);
        int intValue = 0;
        if (result != null) {
            // Parses the string form and rounds half up: "3.5" gives 4 and "-2.5" gives -2; a null
            // result gives 0, while text that is not a number makes Double.parseDouble throw
            // NumberFormatException.
            intValue = (int) Math.round(Double.parseDouble(result.toString()));
        }
        return intValue;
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
