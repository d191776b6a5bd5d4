/*
 * Reply to a PIN set call carrying a status, a message and a last-updated value as a long, each
 * readable and writable on its own. The long defaults to 0 when never set, and nothing here fixes
 * its unit.
 */
package in.lansavik.android.core.models.userprofile;

import in.lansavik.android.core.models.network.BaseResponse;

public class UserPinSetResponse extends BaseResponse {

    private String status;
    private String msg;
    private long lastUpdatedDate;

    public long getLastUpdatedDate() {
        return lastUpdatedDate;
    }

    public String getMsg() {
        return msg;
    }

    public String getStatus() {
        return status;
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
