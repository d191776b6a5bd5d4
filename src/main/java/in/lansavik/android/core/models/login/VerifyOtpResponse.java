/*
 * Adds an int response code and a message to BaseResponse. getSuccessMessage returns the message
 * field under a different name, whatever the response code is.
 */
package in.lansavik.android.core.models.login;

import in.lansavik.android.core.models.network.BaseResponse;

public class VerifyOtpResponse extends BaseResponse {
    private int responseCode;
    private String message;

    public int getResponseCode() {
        return responseCode;
    }

    public String getSuccessMessage() {
        return message;
    }
}
