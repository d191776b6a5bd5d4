/*
 * Pairs an enabled flag with a list of LeadPrioritisationBucket entries. The list is returned as
 * stored, so it may be null.
 */
package in.lansavik.android.base.model.config;

import java.util.List;

public class LeadPrioritisationConfig {

    private boolean enabled;
    private List<LeadPrioritisationBucket> leadPrioritisationBuckets;

    public List<LeadPrioritisationBucket> getLeadPrioritisationBuckets() {
        return leadPrioritisationBuckets;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
