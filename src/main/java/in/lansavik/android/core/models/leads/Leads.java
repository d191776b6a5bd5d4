/*
 * Lead list response that holds the results, a trend object, a count type and a total. Subclasses
 * reuse the protected results field and override getResults with their own reference annotation.
 * getCacheResultTotal derives its count from the results through Util when there are any, and
 * otherwise defers to the parent class.
 */
package in.lansavik.android.core.models.leads;

import in.lansavik.android.core.models.leads.graph.Trends;
import in.lansavik.android.core.models.list.ContainerObjectListResponse;
import in.lansavik.android.core.models.network.ModelObjectReference;
import in.lansavik.android.core.models.network.OfflineContainerObject;
import in.lansavik.android.core.models.util.Util;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@OfflineContainerObject
public class Leads extends ContainerObjectListResponse {

    /**
     * Protected so that subclasses such as CalendarLeads and ModuleLeads can return the same list
     * from their own getResults.
     */
    protected List<Lead> results;
    @SerializedName("trend")
    private Trends trends;
    private String countType;
    private int total;


    @Override
    public int getCacheResultTotal() {
        // With non-empty results, the count comes from Util.getValidatedLeadsCount and not from
        // the total field. A null or empty list uses the parent's value.
        if (!Util.isListEmpty(results)) {
            return Util.getValidatedLeadsCount(results);
        }
        return super.getCacheResultTotal();
    }

    @SerializedName("count_type")
    public String getCountType() {
        return countType;
    }

    @ModelObjectReference(clazz = Lead.class, list = true, extent = 1)
    public List<Lead> getResults() {
        return results;
    }

    public int getTotal() {
        return total;
    }

    public Trends getTrends() {
        return trends;
    }

    @Override
    public void setCacheResultTotal(int total){
        this.total = total;
    }

    public void setResults(List<Lead> results) {
        this.results = results;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTrends(Trends trends) {
        this.trends = trends;
    }
}
