/*
 * Describes one scan feature: a disabled flag, a feature type string and a map of string
 * properties.
 */
package in.lansavik.android.base.model.config;

import java.util.Map;

public class ScanFeatureConfig {

    /**
     * Enum specifying various types of features
     */
    public enum FEATURE_TYPE {
        /**
         * The constant names are lowercase, so FEATURE_TYPE.valueOf needs featureType in exactly
         * that case, or it throws IllegalArgumentException.
         */
        aadhar_scan, businesscard_scan, phonebook_scan, atc_config, call_handling
    }

    private boolean disabled;
    private String featureType;
    private Map<String, String> properties;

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
