/*
 * Response model that adds one list of code-name pairs, nextStates, to the fields it inherits from
 * the shared base response.
 */
package in.lansavik.android.base.model.outcome;

import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.network.BaseResponse;

import java.util.List;

public class OutcomeResponse extends BaseResponse {

    private List<CodeName> nextStates;

    public List<CodeName> getNextStates() {
        return nextStates;
    }

    public void setNextStates(List<CodeName> nextStates) {
        this.nextStates = nextStates;
    }
}
