/*
 * Wraps a list of TransitionItems given at construction and returns that same list from
 * getResults, so changes made through either reference are shared.
 */
package in.lansavik.android.base.model.transition;

import in.lansavik.android.base.model.list.ListResponse;

import java.util.List;

public class TransitionLogs extends ListResponse {
    private List<TransitionItem> transitionItems;

    public TransitionLogs(List<TransitionItem> transitionItems) {
        this.transitionItems = transitionItems;
    }

    public List<TransitionItem> getResults() {
        return transitionItems;
    }
}
