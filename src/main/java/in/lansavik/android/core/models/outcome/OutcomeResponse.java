/*
 * Extends BaseResponse with a list of CodeName entries named nextStates. The list is stored and
 * returned as given, so it is null if it is never set.
 */
package in.lansavik.android.core.models.outcome;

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
