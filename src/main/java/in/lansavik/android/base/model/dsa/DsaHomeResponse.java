/*
 * Read-only response telling whether registration is done, with the registered record as a Lead
 * and the registration module name; registered reads false when unassigned.
 */
package in.lansavik.android.base.model.dsa;

import in.lansavik.android.base.model.leads.Lead;
import in.lansavik.android.core.models.network.BaseResponse;

public class DsaHomeResponse extends BaseResponse {

    private Lead registeredVo;
    private boolean registered;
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
