/*
 * Wraps a BaseResponse with a message and two lists of PartnerBusinessMetrics, data and payload,
 * each read from the key matching its field name under Gson's default naming. Neither getter falls
 * back to the other, so a caller reads whichever list the response fills.
 */
package in.lansavik.android.core.models.goals;

import in.lansavik.android.core.models.network.BaseResponse;

import java.util.List;

public class GSPartnerRequest extends BaseResponse {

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
