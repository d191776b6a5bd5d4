/*
 * Read-only spec of three strings, type, subtype and a limit field name, each null when unset.
 */
package in.lansavik.android.core.models.userprofile;

public class ValidationSpec {

    private String type;

    private String subType;

    private String limitField;

    public String getLimitField() {
        return limitField;
    }

    public String getSubType() {
        return subType;
    }

    public String getType() {
        return type;
    }
}
