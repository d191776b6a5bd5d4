/*
 * Wraps one list response of leads together with its total, its trend data and a count type. For
 * the offline cache, the reported total is the validated-lead count from
 * Util.getValidatedLeadsCount when the results are non-empty, and the base class value otherwise.
 */
package in.lansavik.android.base.model.leads;

import in.lansavik.android.base.model.list.ContainerObjectListResponse;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.leads.graph.Trends;
import in.lansavik.android.core.models.network.ModelObjectReference;
import in.lansavik.android.core.models.network.OfflineContainerObject;

import java.util.List;

import nc.c_2;

@OfflineContainerObject
public class Leads extends ContainerObjectListResponse {

    private int total;
    @c_2("trend")
    private Trends trends;
    private String countType;
    protected List<Lead> results;


    //@formatter:off
    @ModelObjectReference(clazz = Lead.class, extent = 1, list = true)
    public List<Lead> getResults() {
        return results;
    }
    public int getTotal() {
        return total;
    }
    //@formatter:on

    public Trends getTrends() {
        return trends;
    }

    public void setTrends(Trends trends) {
        this.trends = trends;
    }

    public void setResults(List<Lead> results) {
        this.results = results;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @c_2("count_type")
    public String getCountType() {
        return countType;
    }

    /**
     * Writes the same field as setTotal, so getTotal returns the cached count afterwards.
     */
    @Override
    public void setCacheResultTotal(int cacheResultTotal) {
        this.total = cacheResultTotal;
    }

    @Override
    public int getCacheResultTotal() {
        List<Lead> results = getResults();
        // An empty or null result list falls back to the base class total.
        if(!Util.isListEmpty(results)) {
            int validAccountsCount = Util.getValidatedLeadsCount(results);
            return validAccountsCount;
        }
        return super.getCacheResultTotal();
    }
}
