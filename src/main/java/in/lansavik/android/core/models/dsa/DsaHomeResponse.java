/*
 * Carries the server's answer on whether the user is registered, the registered lead record and a
 * registration module string. No setters exist, so the private fields are filled only by
 * field-level population such as deserialization.
 */
package in.lansavik.android.core.models.dsa;

import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.network.BaseResponse;

/**
 * Response containing DSA registration metadata
 */

public class DsaHomeResponse extends BaseResponse {

    private boolean registered;
    private Lead registeredVo;
    private String registrationModule;

    public Lead getRegisteredVo() {
        return registeredVo;
    }

    public String getRegistrationModule() {
        return registrationModule;
    }

    public boolean isRegistered() {
        return registered;
    }

}
