/*
 * Response holding a verification date and a type string. Both are read-only here and stay null
 * unless filled from outside these getters.
 */
package in.lansavik.android.core.models.checkIn;

import in.lansavik.android.core.models.network.BaseResponse;

import java.util.Date;

public class VymoVerification extends BaseResponse {
    private Date date;
    private String type;

    public Date getDate() {
        return date;
    }

    public String getType() {
        return type;
    }
}
