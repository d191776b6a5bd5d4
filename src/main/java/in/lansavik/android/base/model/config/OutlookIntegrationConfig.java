/*
 * Holds integration settings with getters only: an enabled flag, a string of module update types,
 * long start and end buffers, and a nested VymoToOutlookSync object.
 */
package in.lansavik.android.base.model.config;

public class OutlookIntegrationConfig {

	private boolean enabled;
	private String moduleFirstUpdateTypes;
	private long startBuffer;
	private long endBuffer;
	private VymoToOutlookSync vymoToOutlookSync;

	public long getEndBuffer() {
		return endBuffer;
	}

	public String getModuleFirstUpdateTypes() {
		return moduleFirstUpdateTypes;
	}

	public long getStartBuffer() {
		return startBuffer;
	}

	public VymoToOutlookSync getVymoToOutlookSync() {
		return vymoToOutlookSync;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
