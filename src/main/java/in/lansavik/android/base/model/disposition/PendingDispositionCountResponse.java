/*
 * Holds a single pending count that reads 0 when no value has been set; unlike the other responses
 * it does not extend BaseResponse.
 */
package in.lansavik.android.base.model.disposition;

public class PendingDispositionCountResponse {

    private int dispositionCount;

    public int getDispositionCount() {
        return dispositionCount;
    }
}
