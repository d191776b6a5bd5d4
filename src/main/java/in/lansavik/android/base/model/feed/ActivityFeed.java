/*
 * Activity feed response: the list-response fields it extends plus a list of ActivityFeedEntry
 * items, exposed read-only.
 */
package in.lansavik.android.base.model.feed;

import in.lansavik.android.base.model.list.ListResponse;

import java.util.List;

public class ActivityFeed extends ListResponse {

	private List<ActivityFeedEntry> entries;

	public List<ActivityFeedEntry> getEntries() {
		return entries;
	}
}
