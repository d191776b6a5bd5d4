/*
 * Response holding a list of History entries plus one separate History as the final status. Both
 * setters store the caller's object by reference, so later changes the caller makes show here.
 */
package in.lansavik.android.core.models.checkIn;

import in.lansavik.android.core.models.network.BaseResponse;

import java.util.List;

public class AuditHistoryResponse extends BaseResponse {
    private History finalStatus;
    private List<History> history;

    public History getFinalStatus() {
        return finalStatus;
    }

    public List<History> getHistory() {
        return history;
    }

    public void setFinalStatus(History finalStatus) {
        this.finalStatus = finalStatus;
    }

    public void setHistory(List<History> history) {
        this.history = history;
    }
}
