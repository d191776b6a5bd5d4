/*
 * Models a page of backlog leads together with their header metrics, as a container response
 * marked @OfflineContainerObject. When leads are present, the cached total comes from them.
 * Writing a cached total stores it into total, which getTotal returns.
 */
package in.lansavik.android.base.model.backlogs;

import in.lansavik.android.base.model.leads.Lead;
import in.lansavik.android.base.model.list.ContainerObjectListResponse;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.backlogs.BacklogHeader;
import in.lansavik.android.core.models.network.ModelObjectReference;
import in.lansavik.android.core.models.network.OfflineContainerObject;

import java.util.List;

@OfflineContainerObject
public class Backlogs extends ContainerObjectListResponse {
    private int total;
    private BacklogHeader metrics;
    private List<Lead> results;

    /**
     * Non-empty results are counted by Util.getValidatedLeadsCount. A null or empty list falls
     * back to the superclass value, and total itself is not read here.
     */
    @Override
    public int getCacheResultTotal() {
        if (!Util.isListEmpty(results)) {
            return Util.getValidatedLeadsCount(results);
        }
        return super.getCacheResultTotal();
    }

    public BacklogHeader getMetrics() {
        return metrics;
    }

    @ModelObjectReference(extent = 1, clazz = Lead.class, list = true, retainObjects = true)
    public List<Lead> getResults() {
        return results;
    }

    public int getTotal() {
        return total;
    }

    @Override
    public void setCacheResultTotal(int cacheResultTotal) {
        this.total = cacheResultTotal;
    }

    public void setMetrics(BacklogHeader metrics) {
        this.metrics = metrics;
    }

    public void setResults(List<Lead> results) {
        this.results = results;
    }
}
