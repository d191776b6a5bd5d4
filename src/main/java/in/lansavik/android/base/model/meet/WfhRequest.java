/*
 * Holds a Phone and a voId string, which can be set through setters but have no getters.
 */
package in.lansavik.android.base.model.meet;

import in.lansavik.android.base.model.profile.Phone;

public class WfhRequest {

    private Phone phone;
    private String voId;

    public void setPhone (Phone phone) {
        this.phone = phone;
    }

    public void setVoId (String voId) {
        this.voId = voId;
    }

}
