/*
 * Pairs an on/off flag with a list of LeadPrioritisationBucket entries; both are read-only here,
 * and the list is returned as stored, possibly null.
 */
package in.lansavik.android.core.models.config;

import java.util.List;

public class LeadPrioritisationConfig {

    private boolean enabled;
    private List<LeadPrioritisationBucket> leadPrioritisationBuckets;

    public List<LeadPrioritisationBucket> getLeadPrioritisationBuckets() {
        return this.leadPrioritisationBuckets;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
