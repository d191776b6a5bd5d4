/*
 * Holds an enabled flag and two long session durations, a minimum and a timeout. All three are
 * read through getters only, since the class has no setters.
 */
package in.lansavik.android.base.model.config;

public class FirebaseConfig {

	private boolean enabled;
	private long minSessionDuration;
	private long sessionTimeoutDuration;

	public long getMinSessionDuration() {
		return minSessionDuration;
	}

	public long getSessionTimeoutDuration() {
		return sessionTimeoutDuration;
	}

	public boolean isEnabled() {
		return enabled;
	}

}
