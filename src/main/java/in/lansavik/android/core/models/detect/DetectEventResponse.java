/*
 * Adds a list of per-event status entries to the base response. The list has no setter here.
 */
package in.lansavik.android.core.models.detect;

import in.lansavik.android.core.models.network.BaseResponse;

import java.util.List;

public class DetectEventResponse extends BaseResponse {

    private List<DetectEventStatus> results;

    public List<DetectEventStatus> getResults() {
        return results;
    }
}
