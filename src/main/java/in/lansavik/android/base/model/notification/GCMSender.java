package in.lansavik.android.base.model.notification;

import in.lansavik.android.base.model.network.BaseResponse;

/**
 * Model for GCM sender API response.
 */
public class GCMSender extends BaseResponse {

    /**
     * Null when the response carried no sender id.
     */
    private String gcmSenderId;

    public String getGcmSenderId() {
        return gcmSenderId;
    }
}
