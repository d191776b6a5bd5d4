/*
 * Request body that wraps a list of visit items under a data field, which can be both set and
 * read.
 */
package in.lansavik.android.core.models.detect;

import in.lansavik.android.core.models.geofence.VisitItem;

import java.util.List;

public class DetectEventRequestV2 {

    private List<VisitItem> data;

    public List<VisitItem> getData() {
        return data;
    }

    public void setData(List<VisitItem> data) {
        this.data = data;
    }
}
