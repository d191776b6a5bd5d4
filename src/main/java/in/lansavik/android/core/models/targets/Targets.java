/*
 * List response whose getResults returns the stored targets list, or null if it was never
 * assigned.
 */
package in.lansavik.android.core.models.targets;

import in.lansavik.android.core.models.list.ListResponse;

import java.util.List;

public class Targets extends ListResponse {
    private int count;
    private List<Target> targets;

    public List<Target> getResults() {
        return targets;
    }
}
