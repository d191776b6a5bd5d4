package in.lansavik.android.core.models.location;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The address kept on a VymoLocation: the parts of a geocoder address, copied field by field so
 * that it can be stored as JSON, or just a place name.
 */
public class CustomAddress {

    private Locale locale;
    private String featureName;
    private String adminArea;
    private String subAdminArea;
    private String locality;
    private String subLocality;
    private String postalCode;
    private String countryCode;
    private String countryName;
    private double latitude;
    private double longitude;
    private Map<Integer, String> addressLines = new HashMap<>();
    private int maxAddressLineIndex = -1;

    public CustomAddress(Locale locale) {
        this.locale = locale;
    }

    /**
     * The line at index, or null when none was set there.
     */
    public String getAddressLine(int index) {
        return addressLines.get(index);
    }

    /**
     * The largest index of a set address line, or -1 when there is none.
     */
    public int getMaxAddressLineIndex() {
        return maxAddressLineIndex;
    }

    public void setAddressLine(int index, String line) {
        addressLines.put(index, line);
        maxAddressLineIndex = Math.max(maxAddressLineIndex, index);
    }

    public void setAdminArea(String adminArea) {
        this.adminArea = adminArea;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setSubAdminArea(String subAdminArea) {
        this.subAdminArea = subAdminArea;
    }

    public void setSubLocality(String subLocality) {
        this.subLocality = subLocality;
    }
}
