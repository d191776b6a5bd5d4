/*
 * Stores a LogoutFlowControl in a holder's loginFlowControllerMediatorImpl field.
 */
package app.di2;

public final class ProviderBinder {
	public static void setProvider(LoginFlowControlHolder instance, LogoutFlowControl parameter) {
		instance.loginFlowControllerMediatorImpl = parameter;
	}
}
