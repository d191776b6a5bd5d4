/*
 * Read-only pair of a full address string and a pincode string, both null unless filled.
 */
package in.lansavik.android.base.model.profile;

/**
 * Address details.
 */

public class Addresses {

    private String fullAddress;
    private String pincode;

    public String getFullAddress() {
        return fullAddress;
    }

    public String getPincode() {
        return pincode;
    }

}
