package in.lansavik.android.core.models.useragreement;

import in.lansavik.android.core.models.network.BaseResponse;

import java.util.Map;

/**
 * UserAgreements class extends BaseResponse.
 * It has a field of templates, which is a Map of String, UserAgreement pairs.
 *
 * @see BaseResponse
 * @see UserAgreement
 */
public class UserAgreements extends BaseResponse {

    /**
     * A map of user agreement templates, each value being a UserAgreement object.
     */
    private Map<String, UserAgreement> templates;

    /**
     * Returns the map of user agreements.
     *
     * @return A map of user agreements.
     */
    public Map<String, UserAgreement> getTemplates() {
        // Returns the stored map itself, not a copy, so a caller's changes alter this response. It
        // is null if it was never filled.
        return templates;
    }
}
