/*
 * Mutable holder of the device's network details for analytics: carrier name, country code and SIM
 * provider code. Each one is a plain getter and setter pair with no checks.
 */
package in.lansavik.android.base.model.analytics;

public class NetworkInformation {

    private String carrierName;

    private String countryCode;

    private String simProviderCode;

    public String getCarrierName() {
        return carrierName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getSimProviderCode() {
        return simProviderCode;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setSimProviderCode(String simProviderCode) {
        this.simProviderCode = simProviderCode;
    }
}
