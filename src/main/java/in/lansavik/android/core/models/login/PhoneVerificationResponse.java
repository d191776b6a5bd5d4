/*
 * Adds a read-only message string and code string to BaseResponse. Nothing in the class assigns
 * them, so each is null unless populated from outside.
 */
package in.lansavik.android.core.models.login;

import in.lansavik.android.core.models.network.BaseResponse;

public class PhoneVerificationResponse extends BaseResponse {
    private String msg;
    private String code;

    public String getCode() {
        return code;
    }
    public String getMsg() {
        return msg;
    }
}
