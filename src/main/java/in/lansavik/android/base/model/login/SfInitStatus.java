/*
 * Holds two read-only flags: init, and login, which is read through isLoginInProgress.
 */
package in.lansavik.android.base.model.login;

public class SfInitStatus {
	private boolean init;

	private boolean login;

	public boolean isInit() {
		return init;
	}

	public boolean isLoginInProgress() {
		return login;
	}
}
