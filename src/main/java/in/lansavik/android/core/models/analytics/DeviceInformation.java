/*
 * Captures the device's brand, manufacturer, model, OS name and release version from
 * android.os.Build at construction, together with a list of device identifiers whose source
 * depends on the API level. The getters only return those stored values.
 */
package in.lansavik.android.core.models.analytics;

import android.os.Build;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.util.Util;

import java.util.ArrayList;
import java.util.List;

public class DeviceInformation {
    private String vendor;
    private String model;
    private List<String> imei;
    private String manufacturer;
    private String osName;
    private String osVersion;

    public DeviceInformation() {
        this.vendor = Build.BRAND;
        this.manufacturer = Build.MANUFACTURER;
        this.model = Build.MODEL;
        this.osName = "android";
        this.osVersion = Build.VERSION.RELEASE;
        this.imei = new ArrayList<String>(){};
        // Above API 28 (P), for example at SDK 29, one id from Util.getDeviceId is added to the
        // new list; at 28 or below, the list is replaced by whatever Util.getImeis returns.
        if (Build.VERSION_CODES.P < Build.VERSION.SDK_INT) {
            this.imei.add(Util.getDeviceId(VymoApplication.getAppContext()));
        } else {
            this.imei = Util.getImeis();
        }
    }

    public List<String> getImei() {
        return imei;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getOsName() {
        return osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getVendor() {
        return vendor;
    }


}
