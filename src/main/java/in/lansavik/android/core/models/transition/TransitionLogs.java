package in.lansavik.android.core.models.transition;

import in.lansavik.android.core.models.list.ListResponse;

import java.util.List;

/**
 * TransitionLogs class represents a list of TransitionItems.
 * It extends the ListResponse class.
 */
public class TransitionLogs extends ListResponse {
    private List<TransitionItem> transitionItems;

    /**
     * Returns a list of transition items.
     *
     * @return The list of transition items.
     */
    public List<TransitionItem> getResults() {
        return  transitionItems;
    }

    /**
     * Constructs a TransitionLogs object with the given list of transition items.
     *
     * @param transitionItems The list of transition items to be associated with this TransitionLogs object.
     */
    public TransitionLogs(List<TransitionItem> transitionItems) {
        // Keeps the caller's list itself, not a copy, so later changes to it show through
        // getResults. A null list is kept as null.
        this.transitionItems = transitionItems;
    }
}
