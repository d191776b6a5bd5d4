/*
 * Maps template keys to UserAgreement entries; getTemplates returns the stored map, which is null
 * when never assigned.
 */
package in.lansavik.android.base.model.useragreement;

import in.lansavik.android.core.models.network.BaseResponse;

import java.util.Map;

public class UserAgreements extends BaseResponse {
    private Map<String, UserAgreement> templates;

    public Map<String, UserAgreement> getTemplates() {
        return this.templates;
    }
}
