/*
 * Read-only address holding the full address text and a pincode, both null until assigned.
 */
package in.lansavik.android.core.models.profile;

public class Addresses {
    private String fullAddress;

    public String getFullAddress() {
        return fullAddress;
    }

    public String getPincode() {
        return pincode;
    }

    private String pincode;
}
