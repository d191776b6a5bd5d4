/*
 * Result of a PIN validation: BaseResponse plus a status, a message, remaining attempts,
 * lastUpdatedDate and an AuthorizeUserPin payload. Its attemptsRemaining and lastUpdatedDate have
 * the same names and types as fields of UserPinValidateRequest, so a caller can copy them across
 * between calls.
 */
package in.lansavik.android.base.model.userprofile;

import in.lansavik.android.base.model.network.BaseResponse;
import in.lansavik.android.base.model.users.AuthorizeUserPin;

public class UserPinValidateResponse extends BaseResponse {
    private String status;
    private String msg;
    private int attemptsRemaining;
    private long lastUpdatedDate;
    /**
     * Null until setData or population fills it, so callers must check it before use.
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

    public void setAttemptsRemaining(int attemptsRemaining) {
        this.attemptsRemaining = attemptsRemaining;
    }

    public void setData(AuthorizeUserPin data) {
        this.data = data;
    }

    public void setLastUpdatedDate(long lastUpdatedDate) {
        this.lastUpdatedDate = lastUpdatedDate;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
