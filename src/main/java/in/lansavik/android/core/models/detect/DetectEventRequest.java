/*
 * Request body that wraps a list of detect events under a data field. It has a setter but no
 * getter.
 */
package in.lansavik.android.core.models.detect;

import java.util.List;

public class DetectEventRequest {

    private List<DetectEvent> data;

    public void setData(List<DetectEvent> data) {
        this.data = data;
    }
}
