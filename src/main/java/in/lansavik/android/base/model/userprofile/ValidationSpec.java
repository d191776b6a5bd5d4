/*
 * Read-only validation description with a type, a subType and a limitField name, all strings that
 * read null when absent.
 */
package in.lansavik.android.base.model.userprofile;

public class ValidationSpec {
    private String limitField;
    private String subType;
    private String type;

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
