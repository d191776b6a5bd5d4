/*
 * Reply to PIN validation with a status, a message and the attempts remaining, as the OTP replies
 * have, plus a last-updated long and an AuthorizeUserPin payload. Unlike those replies, every
 * field here has a setter, so the object can be built or changed in code as well as read.
 */
package in.lansavik.android.core.models.userprofile;

import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.android.core.models.users.AuthorizeUserPin;

public class UserPinValidateResponse extends BaseResponse {

    private String status;
    private String msg;
    private int attemptsRemaining;

    private long lastUpdatedDate;

    /**
     * Payload object, null when absent, so callers should check it before use.
     */
    private AuthorizeUserPin data;

    public int getAttemptsRemaining() {
        return attemptsRemaining;
    }

    public AuthorizeUserPin getData() {
        return data;
    }

    public long getLastUpdatedDate() {
        return lastUpdatedDate;
    }

    public String getMsg() {
        return msg;
    }

    public String getStatus() {
        return status;
    }

    public void setAttemptsRemaining(final int attemptsRemaining) {
        this.attemptsRemaining = attemptsRemaining;
    }

    public void setData(final AuthorizeUserPin data) {
        this.data = data;
    }

    public void setLastUpdatedDate(final long lastUpdatedDate) {
        this.lastUpdatedDate = lastUpdatedDate;
    }

    public void setMsg(final String msg) {
        this.msg = msg;
    }

    public void setStatus(final String status) {
        this.status = status;
    }
}
