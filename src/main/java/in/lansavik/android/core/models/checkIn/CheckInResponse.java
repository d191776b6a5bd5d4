/*
 * Response that adds an int proximity to BaseResponse. The field is package-private, so code in
 * the same package can set it without the setter.
 */
package in.lansavik.android.core.models.checkIn;

import in.lansavik.android.core.models.network.BaseResponse;

public class CheckInResponse extends BaseResponse {

    int proximity;

    public int getProximity() {
        return proximity;
    }

    public void setProximity(int proximity) {
        this.proximity = proximity;
    }
}
