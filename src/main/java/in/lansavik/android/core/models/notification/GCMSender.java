/*
 * A server response adding one field, the GCM sender id.
 */
package in.lansavik.android.core.models.notification;

import in.lansavik.android.core.models.network.BaseResponse;

public class GCMSender extends BaseResponse {

    public String getGcmSenderId() {
        return gcmSenderId;
    }

    private String gcmSenderId;

}
