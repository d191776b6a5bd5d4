/*
 * Request body wrapper holding one list of visit items under the field data, set and read as the
 * same list reference.
 */
package in.lansavik.android.base.model.detect;

import in.lansavik.android.base.model.geofence.VisitItem;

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
