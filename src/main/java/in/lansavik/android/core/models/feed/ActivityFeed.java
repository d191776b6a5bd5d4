/*
 * Adds a list of ActivityFeedEntry items to ListResponse; getEntries hands back the stored list
 * reference, or null if unset.
 */
package in.lansavik.android.core.models.feed;

import in.lansavik.android.core.models.list.ListResponse;

import java.util.List;

public class ActivityFeed extends ListResponse {
    private List<ActivityFeedEntry> entries;

    public List<ActivityFeedEntry> getEntries() {
        return entries;
    }
}
