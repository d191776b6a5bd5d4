/*
 * Read-only pair of a module code and its referral attribute, with no setters.
 */
package in.lansavik.android.base.model.config;

public class AmsV1Module {
    public String getCode() {
        return code;
    }

    private String code;

    public String getReferralAttribute() {
        return referralAttribute;
    }

    private String referralAttribute;

}
