/*
 * Holds offline update bookkeeping: a modification date, a count of updates done and a list of
 * offline-updated lead strings. Only modifiedDate has a setter; the other two are read-only here.
 */
package in.lansavik.android.core.models.leads;

import java.util.Date;
import java.util.List;

public class OfflineUpdateLimit {
    private Date modifiedDate;
    private int offlineUpdatesDone;
    private List<String> offlineUpdatedLeads;

    public Date getModifiedDate() {
        return modifiedDate;
    }

    public List<String> getOfflineUpdatedLeads() {
        return offlineUpdatedLeads;
    }

    public int getOfflineUpdatesDone() {
        return offlineUpdatesDone;
    }

    public void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

}
