/*
 * Response carrying a list of History entries plus a separate finalStatus entry, on top of the
 * fields of BaseResponse. Nothing here ties finalStatus to any element of the list.
 */
package in.lansavik.android.base.model.checkIn;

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
