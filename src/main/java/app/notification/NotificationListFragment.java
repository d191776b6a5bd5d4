/*
 * Shows a paged, searchable list of push notifications fetched from the notifications URL, on top
 * of BaseListFragment, which sends each page request with addExtraParams and hands the parsed
 * PushNotifications to onDataLoaded. onDataLoaded saves the page size as the stored notification
 * count and installs a ListItemAdapter that binds each row and up to three action buttons. It also
 * keeps the title count and paging controls in step with the adapter. Row clicks are routed by
 * notification type, and button clicks send the button index to PushNotificationHandlerService.
 * onResume and onPause bracket the time-spent analytics event.
 */
package app.notification;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.getvymo.android.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.segment.analytics.Properties;

import analytics.logging.AnalyticsLogger;
import app.config.ConfigAccessor;
import app.config.DataController;
import callbacks.TaskCallback;
import app.tracking.journey.JourneyManager;
import app.ui.adapter.ListItemAdapter;

import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.list.BaseListFragment;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.pushnotification.NotificationDetailsActivity;
import in.lansavik.android.base.pushnotification.PushNotificationHandlerService;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.ui.SourceRouteUtil;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.android.core.models.notification.ActionButtons;
import in.lansavik.android.core.models.notification.PushNotification;
import in.lansavik.android.core.models.notification.PushNotifications;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class NotificationListFragment extends BaseListFragment<PushNotifications> {

    /**
     * Built in onViewReady; a successful task reloads the list through load(), while failure and
     * task end do nothing.
     */
    private TaskCallback<BaseResponse> loadCallback;

    @Override
    protected String getScreenKey() {
        return "notifications_list_fragment";
    }

    @Override
    protected int getTitleResId() {
        return R.string.notifications_list_fragment;
    }

    @Override
    protected String getNoItemsMessage() { return StringUtils.getString(R.string.notification_list_error_string); }

    @Override
    protected Class<PushNotifications> getModelClass() {
        return PushNotifications.class;
    }

    @Override
    protected String getUrl() {
        return BaseUrls.getNotificationsUrl();
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        // The title starts at zero until data arrives, and pageSize is taken from config here so
        // the limit parameter and the paging arithmetic in onDataLoaded use the configured value.
        setTitleWithCount(0);
        setupListeners(true);
        pageSize = getNotificationPageSize();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(null);
        SourceRouteUtil.addActivitySpecSubTitle(getTag(), null);
        // FrameLayout params make the list fill its parent, which is assumed to be a FrameLayout.
        getListView().setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        loadCallback = new TaskCallback<BaseResponse>() {
            @Override
            public Context getActivity() {
                return NotificationListFragment.this.getActivity();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                load();
            }

            @Override
            public void onFailure(String error) { }

            @Override
            public void onTaskEnd() {  }
        };
        setHasOptionsMenu(false);
    }

    @Override
    protected void onDataLoaded(PushNotifications notifications) {
        // Any search filter is cleared before the new page replaces the adapter.
        clearSearch();
        // With no response or no results, only the title is reset to zero and the current adapter
        // stays in place.
        if (notifications == null || notifications.getResults() == null) {
            setTitleWithCount(0);
        } else {
            List<PushNotification> results = notifications.getResults();
            // The saved count is the size of this page only; NotificationReceiver later adds one
            // to it for each notification it posts.
            NotificationUtil.saveNotificationCount(results.size());
            ListItemAdapter<PushNotification> listItemAdapter = new ListItemAdapter<PushNotification>(getActivity(), results) {

                @Override
                public int getLayoutId() {
                    return R.layout.notification_row;
                }

                @Override
                protected void bindView(View v, PushNotification notification) {
                    try {
                        // The id is read as seconds since the epoch, and the 1000L forces long
                        // arithmetic, because a ten-digit second count times 1000 is outside int
                        // range.
                        Date date = new Date(notification.getId() * 1000L);
                        TextView text = v.findViewById(R.id.date);
                        // Dates in the current year use the "meeting_date_time_in_curr_year"
                        // pattern key, and all others use "meeting_date_not_in_curr_year".
                        String pattern = DateUtil.isSameYear(date.getTime()) ? "meeting_date_time_in_curr_year" : "meeting_date_not_in_curr_year";
                        String replacedDate = DateUtil.getDateByCategory(pattern, date.getTime());
                        text.setText(replacedDate);

                        final TextView title = v.findViewById(R.id.title);
                        title.setText(notification.getTitle());
                        title.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());

                        final TextView description = v.findViewById(R.id.description);
                        description.setText(notification.getMessage());

                        final ImageView image1 = v.findViewById(R.id.action_1);
                        final ImageView image2 = v.findViewById(R.id.action_2);
                        final ImageView image3 = v.findViewById(R.id.action_3);
                        final ImageView imageDelete = v.findViewById(R.id.action_delete);
                        // The delete action is never offered in this list.
                        imageDelete.setVisibility(View.GONE);
                        final TextView text1 = v.findViewById(R.id.action_1_text);
                        final TextView text2 = v.findViewById(R.id.action_2_text);
                        final TextView text3 = v.findViewById(R.id.action_3_text);
                        final LinearLayout container1 = v.findViewById(R.id.action_1_container);
                        final LinearLayout container2 = v.findViewById(R.id.action_2_container);
                        final LinearLayout container3 = v.findViewById(R.id.action_3_container);
                        // Each bind hides all three button containers first, so only the current
                        // notification's buttons are shown again by bindActionButtons.
                        container1.setVisibility(View.GONE);
                        container2.setVisibility(View.GONE);
                        container3.setVisibility(View.GONE);

                        if (notification.getButtons() != null && notification.getButtons().length > 0) {
                            ActionButtons[] actions = notification.getButtons();
                            // A row has exactly three button slots, and button i is bound into
                            // slot i.
                            final ImageView[] imagesButton = {image1, image2, image3};
                            final TextView[] textButton = {text1, text2, text3};
                            final LinearLayout[] containers = {container1, container2, container3};

                            NotificationListFragment.this.bindActionButtons(containers, imagesButton, textButton, actions, notification);

                        }
                    }
                    catch (Exception e) {
                        // Any failure while binding leaves the row partly filled and reports to
                        // Crashlytics whether the activity was finishing.
                        FirebaseCrashlytics.getInstance().recordException(new Exception("View null in NLF, isActivityFinishing"+ NotificationListFragment.this.getActivity().isFinishing()));
                    }
                }

                @Override
                protected boolean matchesFilter(CharSequence constraint, PushNotification object) {
                    // The search is a case-insensitive substring match on title or message; for
                    // example, "rem" matches a title of "Reminder".
                    return object.getTitle().toUpperCase().contains(constraint.toString().toUpperCase())
                            || object.getMessage().toUpperCase().contains(constraint.toString().toUpperCase());
                }
            };

            setListAdapter(listItemAdapter);
            // The observer refreshes the title count whenever the adapter's data changes, for
            // example when a search filter narrows the rows.
            listItemAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    setTitleWithCount(getListAdapter().getCount());
                }
            });
            if (isVisible()) {
                setTitleWithCount(getListAdapter().getCount());
                // A full page passes one more than skip plus pageSize, so more pages are assumed
                // to exist. With pageSize 25 and skip 50, 25 results give 76 and 10 results give
                // 60.
                moveToPage(0, results.size() == pageSize ? pageSize + getSkip() + 1 : getSkip() + results.size());
                updatePageText(results.size(), false);
                updatePagingButtons();
            }
            // The load time is logged only while the fragment is visible.
            if (isVisible()) {
                logLoadTime();
            }
        }
    }

    /**
     * Reports the milliseconds since lastLoadTime, which is inherited from the base list, together
     * with the screen property.
     */
    private void logLoadTime() {
        Properties properties = getEventProperties();
        properties.put(InstrumentationManager.CustomEventProperties.time_to_load.toString(),
          System.currentTimeMillis() - lastLoadTime);
        InstrumentationManager.trackEvent("Notification Data Loaded", properties);
    }

    private void bindActionButtons(final LinearLayout[] containers, final ImageView[] images,
                                      final TextView[] texts,
                                      final ActionButtons[] buttons, final PushNotification notification) {
        // Loops over every button of the notification and fills the slot with the same index.
        for (int i = 0; i < notification.getButtons().length; i++) {
            String action = buttons[i].getCode();
            int resourceImage = NotificationUtil.getActionIcon(action, buttons[i].getExtraText());
            images[i].setImageResource(resourceImage);
            // Every action icon gets the same fixed opaque grey tint.
            images[i].setColorFilter(Color.argb(255, 139, 145, 146));
            texts[i].setText(buttons[i].getText());
            // "remind" buttons are bound but their container stays hidden.
            if (!action.equals("remind")) {
                containers[i].setVisibility(View.VISIBLE);
            }
            // The final copy of i lets the click handler tell the service which button was
            // pressed.
            final int position = i;
            containers[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent handlerIntent = PushNotificationHandlerService.createHandlerIntent(getActivity(), notification, position, false, null);
                    getActivity().startService(handlerIntent);
                }
            });
        }
    }

    @Override
    public void onListItemClick(ListView l, View view, int position, long id) {
        // The item is read from the list's own adapter, so the position follows any active filter.
        PushNotification notification = (PushNotification) l.getAdapter().getItem(position);
        if (notification == null) {
            Log.e("NLF", "notification for the position is null: " + position);
            return;
        }
        String type = notification.getType();
        // Type "0" opens the lead state update using the notification's params.
        if ("0".equals(type)) { //Update intent
            NotificationUtil.openUpdateLeadState(getActivity(), notification.getParams());
            AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.notifications_list_item).addProperty("screen_name", "update_lead_state").log();
        } else if (notification.getParams() != null && "browser".equals(notification.getParams().getActivity())) {
            // Index -1 sends the notification body rather than a button to the handler service.
            Intent handlerIntent = PushNotificationHandlerService.createHandlerIntent(getActivity(), notification, -1, false, null);
            getActivity().startService(handlerIntent);
        } else {
            // Otherwise the details screen opens only when the description is cut short in the
            // row; a fully visible message makes the click do nothing.
            if (isDescriptionEllipsized(view)) {
                Intent intent = new Intent(getActivity(), NotificationDetailsActivity.class);
                intent.putExtra("description", notification.getMessage());
                intent.putExtra("title", notification.getTitle());
                startActivity(intent);
                AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.notifications_list_item).addProperty("screen_name", "notification_details").log();
            }
        }
    }

    /**
     * Checks whether the last laid-out line of the row's description has ellipsized characters; a
     * missing view or layout (not yet laid out) counts as not truncated.
     */
    private boolean isDescriptionEllipsized(View v) {
        TextView description = v.findViewById(R.id.description);
        if (description == null) return false;
        Layout layout = description.getLayout();
        if (layout == null) return false;
        int lines = layout.getLineCount();
        return lines > 0 && layout.getEllipsisCount(lines - 1) > 0;
    }

    /**
     * Called from onActivityCreated, so the journey flow is asked to resume carried-forward
     * journeys each time the activity is created.
     */
    public void openCarriedForwardJourneys() {
        Bundle extras = new Bundle();
        extras.putBoolean("is_journey_carried_forward", true);
        JourneyManager.getInstance().startFragmentJourney(this, extras);
    }

    @Override
    public String getRenderEventName() {
        return "Notification Rendered";
    }

    @Override
    public String getScreenName() {
        return "notifications";
    }

    @Override
    public Properties getEventProperties() {
        Properties properties = new Properties();
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
        return properties;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        openCarriedForwardJourneys();
    }

    private int getNotificationPageSize() {
        // Uses the configured per-page limit, or 25 when there is no suggestion config or its
        // limit is 0.
        return (ConfigAccessor.getSuggestionConfig() == null || ConfigAccessor.getSuggestionConfig().getNotificationLimitPerPage() == 0) ? 25 : ConfigAccessor.getSuggestionConfig().getNotificationLimitPerPage();
    }

    @Override
    protected void addExtraParams(Map<String, String> params) {
        // These two values make up the paging request; skip comes from the base list's current
        // page.
        params.put("limit", Integer.toString(pageSize));
        params.put("skip", Integer.toString(getSkip()));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Time spent is measured from lastRefreshTime, which onResume sets, so each pause reports
        // one visible session.
        AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.notifications).addLong("time_spent", System.currentTimeMillis() - lastRefreshTime)
          .addProperty("screen_name", "notifications")
          .addProperty("source_screen_name", DataController.getSourceScreenName()).log();
    }

    @Override
    public void onResume() {
        super.onResume();
        lastRefreshTime = System.currentTimeMillis();
    }

}
