/*
 * Builds a new, separate LoginFlowControlHolder on every create call.
 */
package app.di2;

import inject.ContextComponentFactory;

public final class ProviderFactory implements ContextComponentFactory {
	public static LoginFlowControlHolder create() {
		return new LoginFlowControlHolder();
	}
}
