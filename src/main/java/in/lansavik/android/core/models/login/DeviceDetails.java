/*
 * Bundles device information, a list of network information entries and a display version string.
 * All three are set once in the constructor, and the class has no getters or setters.
 * AuthenticateRequest builds one in each constructor that takes device data. The list is stored by
 * reference, not copied, so later changes the caller makes to it show through.
 */
package in.lansavik.android.core.models.login;

import in.lansavik.android.core.models.analytics.DeviceInformation;
import in.lansavik.android.core.models.analytics.NetworkInformation;

import java.util.List;

public class DeviceDetails {
    private DeviceInformation deviceInfo;
    private List<NetworkInformation> networkInfo;
    private String displayVersion;

    public DeviceDetails(DeviceInformation deviceInfo, List<NetworkInformation> networkInfo, String displayVersion) {
        this.deviceInfo = deviceInfo;
        this.networkInfo = networkInfo;
        this.displayVersion = displayVersion;
    }
}
