/*
 * Extends BaseResponse and holds two separate lists of PartnerBusinessMetrics plus a message.
 * Nothing links data to payload, so a reader must check which list was filled.
 */
package in.lansavik.android.base.model.goals;

import in.lansavik.android.base.model.network.BaseResponse;

import java.util.List;

public class GSPartnerRequest extends BaseResponse {
    /**
     * Independent of payload: setting one list leaves the other unchanged, and either may be null.
     */
    private List<PartnerBusinessMetrics> data;
    private String message;
    private List<PartnerBusinessMetrics> payload;

    public List<PartnerBusinessMetrics> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public List<PartnerBusinessMetrics> getPayload() {
        return payload;
    }

    public void setData(List<PartnerBusinessMetrics> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPayload(List<PartnerBusinessMetrics> payload) {
        this.payload = payload;
    }

}
