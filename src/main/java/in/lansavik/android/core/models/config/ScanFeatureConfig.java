/*
 * Configuration for one feature entry: a type string, a map of string properties and a disabled
 * flag.
 */
package in.lansavik.android.core.models.config;

import java.util.Map;

public class ScanFeatureConfig {
    private String featureType;
    /**
     * featureType stays a String. Calling FEATURE_TYPE.valueOf on it throws
     * IllegalArgumentException for any text that is not exactly one of the seven constant names.
     */
    public enum FEATURE_TYPE {aadhar_scan,businesscard_scan,phonebook_scan, atc_config,call_handling,do_not_call,notes_config}
    private Map<String, String> properties;

    private boolean disabled;

    public String getFeatureType() {
        return featureType;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
