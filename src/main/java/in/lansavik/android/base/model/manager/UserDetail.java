/*
 * Pairs a user code with a metrics flag, both set by the constructor and replaceable through
 * setters.
 */
package in.lansavik.android.base.model.manager;

public class UserDetail {
	private boolean metrics;

	/**
	 * Stored as user_code although the constructor parameter is userCode, and setUser_code
	 * overwrites the same field.
	 */
	private String user_code;

	public UserDetail(String userCode, boolean metrics) {
		this.metrics = metrics;
		this.user_code = userCode;
	}

	public void setMetrics(boolean metrics) {
		this.metrics = metrics;
	}

	public void setUser_code(String user_code) {
		this.user_code = user_code;
	}
}
