/*
 * Carries a client name and a terms-and-conditions text. ValidUser holds one and returns it from
 * getOnboardingContext. Both fields are plain get/set pairs and start null.
 */
package in.lansavik.android.core.models.login;

public class OnboardingContext {
    private String clientName;
    private String termsAndConditions;

    public String getClientName() {
        return clientName;
    }

    public String getTermsAndConditions() {
        return termsAndConditions;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setTermsAndConditions(String termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }
}
