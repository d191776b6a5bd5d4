/*
 * Mutable holder for a device's carrier name, country code and SIM provider code, each a plain
 * string with a getter and setter. No value is validated or defaulted, so unset fields stay null.
 */
package in.lansavik.android.core.models.analytics;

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
