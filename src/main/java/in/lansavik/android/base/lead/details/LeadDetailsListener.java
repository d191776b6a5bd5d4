/*
 * Declares the callback through which a lead-details host is told that a history tab fragment has
 * attached.
 */
package in.lansavik.android.base.lead.details;

public interface LeadDetailsListener {
    void onFragmentAttached(LeadHistoryTabFragment fragment);
}
