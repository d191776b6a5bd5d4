/*
 * Adds two long times to BaseResponse, and both default to 0. The setter names differ from the
 * fields. setPreLoginRequestTime writes preLoginRequestTime. setPreLoginServerTime writes
 * timestamp, which getTimestamp returns.
 */
package in.lansavik.android.core.models.login;

import in.lansavik.android.core.models.network.BaseResponse;

public class PreLogin extends BaseResponse {

    private long preLoginRequestTime;
    private long timestamp;

    public long getPreLoginRequestTime() {
        return preLoginRequestTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setPreLoginRequestTime(long preLoginResponseTime) {
        this.preLoginRequestTime = preLoginResponseTime;
    }

    public void setPreLoginServerTime(long timeStamp) {
        this.timestamp = timeStamp;
    }
}
