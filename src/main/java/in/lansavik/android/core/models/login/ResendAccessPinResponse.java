/*
 * Adds one read-only message string to BaseResponse, which is null unless populated from outside.
 */
package in.lansavik.android.core.models.login;

import in.lansavik.android.core.models.network.BaseResponse;

public class ResendAccessPinResponse extends BaseResponse {
    private String message;

    public String getMessage() {
        return message;
    }
}
