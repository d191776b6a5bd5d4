/*
 * Response to setting a PIN that extends BaseResponse with a status, a message and lastUpdatedDate
 * as a long. All three have setters as well as getters, so callers can adjust the response after
 * it is built.
 */
package in.lansavik.android.base.model.userprofile;

import in.lansavik.android.base.model.network.BaseResponse;

public class UserPinSetResponse extends BaseResponse {
    private long lastUpdatedDate;
    private String status;
    private String msg;

    public long getLastUpdatedDate() {
        return lastUpdatedDate;
    }

    public String getMsg() {
        return msg;
    }

    public String getStatus() {
        return status;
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
