/*
 * A list response of cards whose annotation marks it for offline storage without syncing. The
 * prefetch lookup asks a static provider set through lazyInit, and it returns an empty list while
 * no provider is set. getResults never returns null, because on first use it creates an empty list
 * and keeps it.
 */
package in.lansavik.android.core.models.hello;

import in.lansavik.android.core.models.list.ContainerObjectListResponse;
import in.lansavik.android.core.models.network.OfflineContainerObject;
import in.lansavik.android.core.models.network.ReferredContainerObject;
import in.lansavik.android.core.models.staticinjecter.IContextAttributeProvider;

import java.util.ArrayList;
import java.util.List;

@OfflineContainerObject(sync = false)
public class Cards extends ContainerObjectListResponse {
    /**
     * Static, so a single provider serves every instance, and each call to lazyInit replaces it.
     */
    private static IContextAttributeProvider<Cards> iContextAttributeProvider = null;

    private List<Card> results;
    private boolean resultsFromConfig;

    public static void lazyInit(IContextAttributeProvider<Cards> iContextAttributeProvider) {
        Cards.iContextAttributeProvider = iContextAttributeProvider;
    }

    @Override
    public List<ReferredContainerObject> getReferredContainerObjectsToPrefetch() {
        List<ReferredContainerObject> buffer = new ArrayList<>();
        // The field is read into a local once, so the null check and the call use the same
        // provider even if lazyInit runs in between.
        IContextAttributeProvider<Cards> provider = iContextAttributeProvider;
        if (provider != null) {
            buffer.addAll(provider.getReferredContainerObjectsToPrefetch(getResults()));
        }
        return buffer;
    }

    public List<Card> getResults() {
        if(null == results) {
            results = new ArrayList<>();
        }
        return results;
    }

    public boolean isResultsFromConfig() {
        return resultsFromConfig;
    }

    public void setResults(List<Card> results) {
        this.results = results;
    }

    public void setResultsFromConfig(boolean resultsFromConfig){
        this.resultsFromConfig = resultsFromConfig;
    }
}
