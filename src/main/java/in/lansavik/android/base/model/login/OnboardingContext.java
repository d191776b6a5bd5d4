/*
 * Plain holder for a client name and its terms-and-conditions text, reached through
 * ValidUser.getOnboardingContext, with one getter and one setter per field.
 */
package in.lansavik.android.base.model.login;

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
