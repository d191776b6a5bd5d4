/*
 * Response body for the external entity request: it inherits the common response fields, including
 * the error string the controller checks, and adds a list of CodeName results.
 */
package in.lansavik.android.base.model.externalentity;

import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.network.BaseResponse;

import java.util.List;

public class ExternalEntityResponse extends BaseResponse {
    private List<CodeName> results;

    public List<CodeName> getResults() {
        return results;
    }
}
