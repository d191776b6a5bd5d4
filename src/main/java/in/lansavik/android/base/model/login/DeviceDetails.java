/*
 * Groups device information, a list of network information and a display version, which
 * AuthenticateRequest builds in its device-aware constructors. Fields are set only by the
 * constructor, which keeps the references it is given, and have no getters.
 */
package in.lansavik.android.base.model.login;

import in.lansavik.android.base.model.analytics.DeviceInformation;
import in.lansavik.android.core.models.analytics.NetworkInformation;

import java.util.List;

public class DeviceDetails {
	private String displayVersion;
	private DeviceInformation deviceInfo;
	private List<NetworkInformation> networkInfo;

	public DeviceDetails(DeviceInformation deviceInformation, List<NetworkInformation> networkInformation,
						 String displayVersion) {
		this.deviceInfo = deviceInformation;
		this.networkInfo = networkInformation;
		this.displayVersion = displayVersion;
	}
}
