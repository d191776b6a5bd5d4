package in.lansavik.android.core.models.meet;

import in.lansavik.android.core.models.network.BaseResponse;

/**
 * Server reply to a work-from-home call request.
 */
public class WfhResponse extends BaseResponse {

    private String status;
    private String message;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
