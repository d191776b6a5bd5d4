/*
 * Adds a list of CodeName results to BaseResponse; with no setter here, getResults returns null
 * until results is filled from outside.
 */
package in.lansavik.android.core.models.externalentity;

import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.network.BaseResponse;

import java.util.List;

public class ExternalEntityResponse extends BaseResponse {

    private List<CodeName> results;

    public List<CodeName> getResults() {
        return results;
    }
}
