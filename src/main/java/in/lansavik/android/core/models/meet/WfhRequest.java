/*
 * Request body holding a phone and an id string; it has setters but no getters, so the fields
 * cannot be read back through this class.
 */
package in.lansavik.android.core.models.meet;

import in.lansavik.android.core.models.profile.Phone;

public class WfhRequest {

    private Phone phone;
    private String voId;

    public void setPhone(Phone phone) {
        this.phone = phone;
    }

    public void setVoId(String voId) {
        this.voId = voId;
    }
}
