/*
 * Shows the backlog list: it fetches a Backlogs model from the backlogs URL through the base list
 * fragment's hooks, serving from cache while offline or otherwise updating from the server. When
 * data arrives, onDataLoaded caches the leads, resets paging and calls bindBacklogs, which fills
 * an optional metrics header card and builds a new list adapter. Cache-refresh callbacks rebind or
 * report failure, but only while the view exists (the viewDestroyed flag). Tapping a row opens
 * either lead details or calendar-item details. Render and load times are reported as analytics
 * events, built on getEventProperties.
 */
package backlog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.getvymo.android.R;
import com.segment.analytics.Properties;

import in.lansavik.android.base.calendar.CalendarItemDetailsActivity;
import in.lansavik.android.base.lead.LeadUtil;
import in.lansavik.android.base.lead.details.LeadDetailsActivityV2;
import in.lansavik.android.base.list.BaseListFragment;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.I18nUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.ui.SourceRouteUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.backlogs.BacklogHeader;
import in.lansavik.android.core.models.backlogs.Backlogs;
import in.lansavik.android.core.models.config.FeaturesConfig;
import in.lansavik.android.core.models.hello.Metrics;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.viewmodel.leads.ListItemViewModel;
import in.lansavik.android.core.network.helper.JsonHttpTaskPolicy;

import java.util.List;
import java.util.Map;

import app.ui.adapter.ListItemAdapter;

import app.leadlist.LeadListItemView;

import callbacks.LeadsListCallback;

import app.config.ConfigAccessor;
import app.tracking.journey.JourneyManager;

public class BacklogListFragment extends BaseListFragment<Backlogs>
        implements LeadsListCallback<Backlogs> {
    private String logTag = getClass().getSimpleName();


    /**
     * Reports load duration as now minus the inherited lastLoadTime, e.g. 1750 - 1000 gives 750
     * ms; the user filter is added only when one is set.
     */
    private void reportDataLoaded() {
        Properties eventProperties = getEventProperties();
        eventProperties.put(InstrumentationManager.CustomEventProperties.time_to_load.toString(),
                System.currentTimeMillis() - lastLoadTime);
        if (getUserFilter() != null) {
            eventProperties.put(InstrumentationManager.FilterProperties.user_filter_value.toString(),
                    getUserFilter());
        }
        InstrumentationManager.trackEvent(
                "Backlog List Data Loaded", eventProperties
        );

    }

    @Override
    protected int getLayoutId() {
        return R.layout.calendaritem_list_fragment;
    }

    @Override
    protected String getNoItemsMessage() {
        return StringUtils.getString(R.string.backlogs_list_error_string);
    }

    @Override
    protected JsonHttpTaskPolicy getRequestPolicy() {
        return JsonHttpTaskPolicy.SERVE_FROM_CACHE_WHILE_OFFLINE_OR_UPDATE_FROM_SERVER;

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Row 0 has no matching adapter item, so taps on it are ignored and later rows map to item
        // position - 1; row 3 reads item 2.
        if (position == 0) {
            return;
        }
        // These flags travel with whichever details screen is opened below.
        Bundle args = new Bundle();
        args.putBoolean("screen_rendered_event_on_destroy", true);
        args.putBoolean("end_journey_on_destory", true);
        ListItemAdapter listItemAdapter = (ListItemAdapter) getAdapter();
        Lead lead = (Lead) ((ListItemViewModel) listItemAdapter.getItems().get(position - 1)).getListItemObject();
        // A lead without a calendar item opens lead details; otherwise the calendar screen gets
        // the lead as Gson JSON, and gets the calendar item itself only when its data is non-null.
        if (lead.getCalendarItem() == null) {
            LeadDetailsActivityV2.openLeadDetails(getActivity(), lead, getStringOverrides(), args);
        } else {
            CalendarItemDetailsActivity.openCalendarItemWithBundle(getActivity(), lead.getCode(), lead.getCalendarItem().getCode(), lead.getFirstUpdateType(), lead.getFirstUpdateType(), lead.getCalendarItem().getData() == null ? null : lead.getCalendarItem(), Gson.getInstance().toJson(lead), "list", args, false);
        }
    }


    @Override
    protected void secureScreenIfNeeded() {
        FeaturesConfig featuresConfig = ConfigAccessor.getFeaturesConfig();
        // FLAG_SECURE is set only when screenshots are configured and disabled; a missing config,
        // missing screenshot setting or detached activity leaves the window unchanged.
        if (featuresConfig != null &&
                featuresConfig.getActivityScreenshots() != null
                && !featuresConfig.getActivityScreenshots().isEnabled() && getActivity() != null) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    protected Class<Backlogs> getModelClass() {
        return Backlogs.class;
    }

    @Override
    protected int getTitleResId() {
        return R.string.backlogs_screen_title;
    }

    @Override
    protected String getScreenKey() {
        return "backlogs_fragment";
    }

    @Override
    protected String getUrl() {
        return BaseUrls.getBacklogsUrl();
    }

    @Override
    protected void onDataLoaded(Backlogs backlogs) {
        // Order matters: leads are cached first, then paging jumps to page 0 with the server
        // total, the page text and buttons update, and the list is rebound; the load event is sent
        // only if the fragment is visible.
        LeadUtil.cacheExternalLeads(backlogs.getResults());
        moveToPage(0, backlogs.getTotal());
        updatePageText(backlogs.getResults().size(), true);
        updatePagingButtons();
        bindBacklogs(backlogs);
        if (isVisible()) {
            reportDataLoaded();
        }
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        // The header card stays hidden until bindBacklogs finds metrics to show.
        backlogsHeaderCard.setVisibility(View.GONE);
        setupListeners(true);

    }

    @Override
    public void onCacheRefreshSuccess(Backlogs backlogs) {
        // Guards against touching views after they are destroyed; a refreshed cache shows a toast
        // and rebinds the list.
        if (!viewDestroyed) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.refreshing_the_list),
                    Toast.LENGTH_SHORT).show();
            bindBacklogs(backlogs);
        }
    }

    @Override
    public void onCacheRefreshSkipped(Backlogs object) {

    }

    /**
     * Called from onActivityCreated; starts a fragment journey marked as carried forward, then
     * sends the render event with the screen property.
     */
    public void trackRendered() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_journey_carried_forward", true);
        JourneyManager.getInstance().startFragmentJourney(this,bundle);
        InstrumentationManager.trackEvent(getRenderEventName(),getEventProperties());

    }

    @Override
    public Properties getEventProperties() {
        Properties analyticsProperties = new Properties();
        analyticsProperties.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
        return analyticsProperties;
    }

    @Override
    protected void addExtraParams(Map<String, String> extraParams) {
        // Category is sent only when the arguments carry a "category" key, using the inherited
        // category value; each request asks for 50 items, offset by the current skip.
        if (getArguments() != null && getArguments().containsKey("category")) {
            extraParams.put("category", Integer.toString(category));
        }
        extraParams.put("limit", Integer.toString(50));
        extraParams.put("skip", Integer.toString(getSkip()));
    }

    @Override
    public void onCacheRefreshFailure(String error) {
        // Refresh failure goes to the base failure handling with no message, and only while the
        // view exists.
        if (!viewDestroyed) {
            super.onFailure(null);
        }
    }

    @Override
    public String getRenderEventName() {
        return "Backlog List Rendered";
    }

    @Override
    public String getScreenName() {
        return "backlogs";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes an AppCompatActivity host with a support action bar; the same title is
        // registered under this fragment's tag.
        String title = getString(getTitleResId());
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        String tag = getTag();
        SourceRouteUtil.addActivitySpecTitle(tag, title);
        CommonUtils.INSTANCE.setActionBarTitle(tag, getActivity());
        trackRendered();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from filters with RESULT_OK resets paging before the base class handles the
        // result.
        if (REQ_CODE_FILTERS == requestCode && resultCode == Activity.RESULT_OK) {
            resetPaging();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void bindBacklogs(Backlogs backlogs) {

        // A null model leaves the current adapter and header untouched.
        if (backlogs == null) {
            return;
        }
        BacklogHeader backlogHeader = backlogs.getMetrics();
        // The card is shown only when a metrics list exists; otherwise its visibility stays as
        // before, hidden on first bind.
        if (backlogHeader != null && backlogHeader.getMetrics() != null) {

            backlogsHeaderCard.setVisibility(View.VISIBLE);
            backlogsHeaderCard.findViewById(R.id.heading_container).setVisibility(View.GONE);
            TextView cardHeading = backlogsHeaderCard.findViewById(R.id.card_heading);
            cardHeading.setGravity(Gravity.CENTER);
            cardHeading.setText(backlogHeader.getName());

            LayoutInflater layoutInflater = getActivity().getLayoutInflater();
            LinearLayout metricsContainer = backlogsHeaderCard.findViewById(R.id.metrics_container);

            // Clears views from an earlier bind so that rebinding after a cache refresh does not
            // duplicate metrics.
            if (metricsContainer.getChildCount() > 0) {
                metricsContainer.removeAllViews();
            }

            I18nUtil i18nUtil = I18nUtil.getI18nUtil(I18nUtil.getClientConfig());
            backlogsHeaderCard.findViewById(R.id.divider).setVisibility(View.GONE);
            for (Metrics metrics : backlogHeader.getMetrics()) {
                View view = layoutInflater.inflate(R.layout.backlogs_header, null);
                ((TextView) view.findViewById(R.id.metrics_figures)).setText(
                        i18nUtil.priceToQuantity(Float.parseFloat(metrics.getValue()), I18nUtil.getClientConfig().getQuantity())
                );
                TextView metricsName = view.findViewById(R.id.metrics_item_top);
                metricsName.setVisibility(View.VISIBLE);
                metricsName.setText((metrics.getName()));
                // Equal weights split the row evenly: with 4 metrics each view gets 1/4 = 0.25 of
                // the width.
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f / backlogHeader.getMetrics().size()));
                metricsContainer.addView(view);
            }

        }

        // Results become list view models with date separators inserted, and each bind installs a
        // fresh adapter.
        List<ListItemViewModel> leadListItemViewModels = LeadListItemView.toCalendarModels(backlogs.getResults());
        LeadUtil.setDateSeparators(leadListItemViewModels, false, true, "date_in_curr_year");
        setAdapter(new ListItemAdapter<ListItemViewModel>(getActivity(), leadListItemViewModels) {
            @Override
            protected int getItemLayoutId() {
                return R.layout.list_item_v2;
            }

            @Override
            protected void bindItem(View view, ListItemViewModel item) {
                // Each bind wraps the row view in a new LeadListItemView using the host activity's
                // inflater.
                LayoutInflater layoutInflater = BacklogListFragment.this.getActivity().getLayoutInflater();
                LeadListItemView leadListItemView = new LeadListItemView(layoutInflater, view, BacklogListFragment.this.getActivity());
                leadListItemView.showItem(true, true, BacklogListFragment.this.getActivity(), item, false, true, false, false, false,
                        null);
            }
        });
    }
}
