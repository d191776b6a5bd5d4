/*
 * Wraps a list of detect events under the data field; the setter stores the caller's list
 * reference.
 */
package in.lansavik.android.base.model.detect;

import java.util.List;

public class DetectEventRequest {

    private List<DetectEvent> data;

    public void setData(List<DetectEvent> data) {
        this.data = data;
    }
}
