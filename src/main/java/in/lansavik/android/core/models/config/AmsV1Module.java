/*
 * Read-only holder of a code and a referral attribute string; with no setters or constructor, both
 * stay null unless the fields are filled by other means.
 */
package in.lansavik.android.core.models.config;

public class AmsV1Module {
    private String code;
    private String referralAttribute;

    public String getCode() {
        return code;
    }

    public String getReferralAttribute() {
        return referralAttribute;
    }
}
