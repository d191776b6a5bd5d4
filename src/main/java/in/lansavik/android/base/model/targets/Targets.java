/*
 * Carries a list of targets and exposes it through getResults as the stored list itself, not a
 * copy.
 */
package in.lansavik.android.base.model.targets;

import in.lansavik.android.base.model.list.ListResponse;
import in.lansavik.android.core.models.targets.Target;

import java.util.List;

public class Targets extends ListResponse {
    private int count;
    private List<Target> targets;

    public List<Target> getResults() {
        return targets;
    }
}
