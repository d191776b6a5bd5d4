/*
 * Adds a list of per-event statuses to the base response; results stays null unless a value is
 * supplied from outside this class.
 */
package in.lansavik.android.base.model.detect;

import in.lansavik.android.base.model.network.BaseResponse;

import java.util.List;

public class DetectEventResponse extends BaseResponse {

    private List<DetectEventStatus> results;

    public List<DetectEventStatus> getResults() {
        return results;
    }
}
