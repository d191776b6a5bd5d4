/*
 * Shows the recent-activity feed as a list that can't be searched. The base list fragment is given
 * a model class and URL through the overrides below; onDataLoaded wraps the loaded entries in an
 * adapter whose bindView fills one row per entry. onListItemClick reads getResponse() to find the
 * clicked entry and opens lead details. Rows hide their optional fields when the data is absent,
 * and the edit and call icons are hidden on every row. Clicks index the response's entry list by
 * list position, so they rely on the adapter having been built from that same list in the same
 * order.
 */
package app.feed;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import in.lansavik.android.base.lead.details.LeadDetailsActivityV2;
import in.lansavik.android.base.list.BaseListFragment;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.feed.ActivityFeed;
import in.lansavik.android.core.models.feed.ActivityFeedEntry;

import app.ui.adapter.ListItemAdapter;

import app.config.ConfigAccessor;
import app.config.DataController;

import com.getvymo.android.R;

public class ActivityFeedFragment extends BaseListFragment<ActivityFeed> {

    @Override
    protected int getTitleResId() {
        return R.string.recent_activity;
    }

    @Override
    protected void onDataLoaded(final ActivityFeed activityFeed) {
        // A null feed or null entry list sets no adapter at all.
        if (activityFeed != null && activityFeed.getEntries() != null) {
            ListItemAdapter<ActivityFeedEntry> adapter = new ListItemAdapter<ActivityFeedEntry>(getActivity(), activityFeed.getEntries()) {

                @Override
                protected int getLayoutResId() {
                    return R.layout.list_item;
                }

                @Override
                protected void bindView(View itemView, ActivityFeedEntry activityFeedEntry) {
                    TextView nameTv = itemView.findViewById(R.id.name);
                    // Turning single-line off lets long entry names wrap instead of being cut to
                    // one line.
                    nameTv.setSingleLine(false);
                    nameTv.setText(StringUtils.toCamelCase(activityFeedEntry.getName()));

                    TextView statusTv = itemView.findViewById(R.id.status);
                    // The status row appears only for a non-empty update type, and the stored code
                    // is turned into display text by ConfigAccessor.getRawValue.
                    if (activityFeedEntry.getLastUpdateType() != null && !activityFeedEntry.getLastUpdateType().isEmpty()) {
                        statusTv.setVisibility(View.VISIBLE);
                        statusTv.setText(ConfigAccessor.getRawValue(activityFeedEntry.getLastUpdateType()));
                    }  else {
                        statusTv.setVisibility(View.GONE);
                    }

                    TextView descriptionTv = itemView.findViewById(R.id.description);
                    // Description follows the same rule: an empty or null description collapses
                    // the row with GONE so it takes no space.
                    if (activityFeedEntry.getDescription() != null && !activityFeedEntry.getDescription().isEmpty()) {
                        descriptionTv.setVisibility(View.VISIBLE);
                        descriptionTv.setText(activityFeedEntry.getDescription());
                    } else {
                        descriptionTv.setVisibility(View.GONE);
                    }

                    TextView locationTv = (TextView) itemView.findViewById(R.id.location);
                    // The location text comes from getLocationString, but the row is only
                    // considered when both the location and its address are present.
                    if (activityFeedEntry.getLocation() != null && activityFeedEntry.getLocation().getAddress() != null) {
                        final String location = activityFeedEntry.getLocationString();
                        if (!location.isEmpty()) {
                            locationTv.setVisibility(View.VISIBLE);
                            locationTv.setText(location);
                        }
                    } else {
                        locationTv.setVisibility(View.GONE);
                    }

                    ((TextView)itemView.findViewById(R.id.time_tv)).setText(DateUtil.dateToContextualString(activityFeedEntry.getTimestamp()));

                    ((ImageView)itemView.findViewById(R.id.lead_edit)).setVisibility(View.GONE);
                    ((ImageView)itemView.findViewById(R.id.lead_call)).setVisibility(View.GONE);

                    TextView regionView = itemView.findViewById(R.id.region);
                    // The user's name goes into the region view only while DataController reports
                    // a pending sync and the entry has a user; it is then tinted with the branded
                    // primary color.
                    if (DataController.hasPendingSync()) {
                        if(activityFeedEntry.getUser() != null) {
                            regionView.setText(StringUtils.toCamelCase(activityFeedEntry.getUser().getName()));
                            regionView.setVisibility(View.VISIBLE);
                            regionView.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
                        } else {
                            regionView.setVisibility(View.GONE);
                        }
                    } else {
                        regionView.setVisibility(View.GONE);
                    }
                }
            };
            setAdapter(adapter);
        }
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        // The list position is used directly as an index into the response's entries, which
        // matches because the adapter was built from that list.
        ActivityFeedEntry entry = getResponse().getEntries().get(position);
        // Only entries of type "lead_status" react to a click; their details string is JSON parsed
        // as a CodeName, and its code is handed to the lead details screen.
        if(entry.getType().equals("lead_status")) {
            LeadDetailsActivityV2.startSimpleDetailFromFragment(this,
                    Gson.getInstance().fromJson(entry.getDetails(), CodeName.class).getCode(),
                    getStringOverrides(),
                    null, null);
        }
    }

    @Override
    protected String getScreenKey() {
        // Key for this screen, passed to the base fragment alongside the display name below.
        return "activity_feed_fragment";
    }

    @Override
    protected Class<ActivityFeed> getModelClass() {
        return ActivityFeed.class;
    }

    @Override
    protected String getUrl() {
        return BaseUrls.getActivityFeedUrl();
    }

    @Override
    public String getScreenName() {
        return "ActivityFeed";
    }

    public String getSubScreenName() {
        return null;
    }

    @Override
    protected boolean isSearchEnabled() {
        // Turns off the base list's search for this feed.
        return false;
    }

    @Override
    protected void onViewReady(View rootView, Bundle savedInstanceState) {
    }
}
