/*
 * Backlog of leads with a metric header and a total, marked as an offline container. Its cache
 * total is computed from validated leads when results are present and otherwise comes from the
 * parent class, while the stored total is only written through setCacheResultTotal.
 */
package in.lansavik.android.core.models.backlogs;

import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.list.ContainerObjectListResponse;
import in.lansavik.android.core.models.network.ModelObjectReference;
import in.lansavik.android.core.models.network.OfflineContainerObject;
import in.lansavik.android.core.models.util.Util;

import java.util.List;

@OfflineContainerObject()
public class Backlogs extends ContainerObjectListResponse {

    private BacklogHeader metrics;
    private List<Lead> results;
    private int total;

    public Backlogs() {
    }

    @Override
    public int getCacheResultTotal() {
        // A non-empty list yields Util.getValidatedLeadsCount(results), and a null or empty list
        // falls back to ContainerObjectListResponse.
        if (!Util.isListEmpty(results)) {
            return Util.getValidatedLeadsCount(results);
        } else {
            return super.getCacheResultTotal();
        }
    }

    public BacklogHeader getMetrics() {
        return metrics;
    }

    /**
     * Marks results as a Lead list reference with extent 1 and retainObjects set to true.
     */
    @ModelObjectReference(extent = 1, list = true, clazz = Lead.class, retainObjects = true)
    public List<Lead> getResults() {
        return results;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Writes total, which this getter pair never reads. For example, with three leads in results,
     * getCacheResultTotal still counts validated leads after setCacheResultTotal(5), while
     * getTotal returns 5.
     */
    @Override
    public void setCacheResultTotal(int cacheResultTotal) {
        total = cacheResultTotal;
    }

    public void setMetrics(BacklogHeader metrics) {
        this.metrics = metrics;
    }

    public void setResults(List<Lead> results) {
        this.results = results;
    }
}
