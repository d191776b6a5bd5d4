/*
 * Renders the home screen as a list of cards built from a fetched Cards response, plus a footer
 * that pages through metrics or KRA cards. The base list machinery fetches through createTask and
 * getUrl and calls onDataLoaded, which goes to onCardsLoaded; that method stores the response,
 * resets the per-module renderers and calls buildCards. buildCards inserts generated cards,
 * reorders the list and installs a ListItemAdapter whose bindItem picks a builder by each card's
 * type string. Builders share one click path, attachCardClickListener, which either posts a
 * FragmentEntry on the EventBus or starts an activity for result. onActivityResult, onEvent and
 * onResume share the refreshPending and skipCache flags, which decide when the list reloads and
 * whether the cache is used.
 */
package in.lansavik.android.base.hello;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;
import androidx.viewpager.widget.ViewPager;

import calendar.CalendarFragment;
import calendar.CalendarItemListFragment;
import calendar.CalendarUtil;

import com.getvymo.android.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.perf.metrics.Trace;
import com.google.gson.JsonObject;
import com.segment.analytics.Properties;

import app.hello.ui.HelloCardsOrder;
import app.hello.ui.MetricsPagerAdapter;
import app.hello.ui.QuickUpdatesCardView;
import app.hello.ui.SuggestionHost;
import app.hello.ui.UpdateCallback;

import hello.page.LeadCardController;

import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.calendar.CalendarItemDetailsActivity;
import in.lansavik.android.base.calendar.NearbyActivity;
import in.lansavik.android.base.common.EmptyMarker;
import in.lansavik.android.base.common.InAppSurveyUtil;
import in.lansavik.android.base.hello.performancetabsnapshotcard.PerformanceTabSnapshotCard;
import in.lansavik.android.base.lead.ListWrapperActivity;
import in.lansavik.android.base.lead.MenuFragmentWrapperActivity;
import in.lansavik.android.base.lead.details.LeadDetailsActivityV2;
import in.lansavik.android.base.list.BaseListFragment;
import in.lansavik.android.base.location.LocationDisclosureActivity;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.performance.view.PerformanceTabFragment;
import in.lansavik.android.base.recruitment.funnel.ui.FunnelCardView;
import in.lansavik.android.base.spg.ui.SpgV2NativeViewCardKt;
import in.lansavik.android.base.util.AppExecutors;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.SourceRouteUtil;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.base.view.CustomTabLayout;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.calendar.MeetingLinkInfo;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.VymoObject;
import in.lansavik.android.core.models.config.FeaturesConfig;
import in.lansavik.android.core.models.config.Menu;
import in.lansavik.android.core.models.config.MenuSectionItem;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.config.Section;
import in.lansavik.android.core.models.disposition.DispositionCountResponse;
import in.lansavik.android.core.models.hello.Card;
import in.lansavik.android.core.models.hello.Cards;
import in.lansavik.android.core.models.hello.Category;
import in.lansavik.android.core.models.hello.KraCards;
import in.lansavik.android.core.models.integrations.Integration;
import in.lansavik.android.core.models.integrations.Integrations;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.list.ListResponse;
import in.lansavik.android.core.models.suggested.Source;
import in.lansavik.android.core.models.targets.Target;
import in.lansavik.android.core.models.util.VymoConstants;
import in.lansavik.android.core.models.viewmodel.usereducation.UserEducationViewModel;
import in.lansavik.android.core.network.helper.JsonHttpTaskPolicy;
import in.lansavik.android.core.network.task.http.JsonHttpTask;
import in.lansavik.android.core.network.task.http.SimpleJsonHttpTask;
import in.lansavik.android.core.ui.customviews.CustomTextView;
import in.lansavik.android.core.utils.StringExtensionKt;
import in.lansavik.android.features.spg.util.SpgLocations;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import funnel.FunnelCardViewType;

import app.leadlist.LeadListFragment;

import app.suggestion.SuggestionCard;

import app.myactions.MyActionsCard;
import app.myactions.MyActionsHelloCard;

import app.config.ConfigAccessor;
import app.config.DataController;

import app.settings.AppConfig;

import app.ui.adapter.ListItemAdapter;

import app.calendar.buttons.CoachUserListFragment2;

import copilot.CopilotLauncher;

import app.education.UserEducationFragment;
import app.education.UserEducationLauncher;

import ftuj.FtujDismissListener;

import app.tracking.journey.JourneyManager;

import app.pages.card.CardPager;

import app.nudges2.NudgeManager;

import app.attendance.CheckInTracker;

import app.profile.UserProfileCard;

import app.network.RetrofitClient;

import app.network.tasks.CachedJsonGetTask;

import app.calls.PhoneUtil;

import app.database.PhoneCallTable;

import analytics.logging.AnalyticsLogger;

import events.EventBus;

import goal.GoalCardView;

import backlog.BacklogListFragment;

import app.ui.model.FragmentEntry;

import network.listpolicy.ListTaskUrlPolicy;

import geo.LocationUtil;

import perf.factory.PerformanceTracer;

import app.notification.NotificationUtil;

import launcher.ActivityLauncher;

import api.ApiRequest;
import api.ResponseCallback;

import targets.TargetRowBinder;

import callbacks.TaskCallback;

/**
 * Screen that shows all the home screen cards with Goals / Activity / Calls etc.
 * along with their respective counters.
 */
public class HelloScreenFragment extends BaseListFragment implements EmptyMarker, UpdateCallback {

    private static final String TAG = "HelloScreenFragment";
    private static final String KRA_TYPE = "kra";
    /**
     * The list the MetricsPagerAdapter reads from, handed to it in setupPager. updatePagerContent
     * clears and refills this same instance in place, then calls notifyDataSetChanged; assigning a
     * new list would leave the adapter holding the old one.
     */
    private List<Card> visibleCards = new ArrayList<>();
    private CustomTabLayout pagerTabLayout;
    private ViewPager cardPager;
    private LinearLayout pagerContainer;
    private RelativeLayout pagerNavigation;
    private View pagerFooterView;
    private ProgressBar loadingProgress;
    /**
     * The ViewPager's own LayoutParams object, captured in setupPager. updatePagerContent,
     * loadKraCards and hidePagerFooter change its height directly, which resizes the pager without
     * calling setLayoutParams again.
     */
    private LinearLayout.LayoutParams pagerLayoutParams;
    /**
     * LeadCardController instances keyed by card module, so each multi-page card of one module
     * reuses its controller across rebinds. onCardsLoaded replaces this map on every response,
     * which means controllers never outlive one response.
     */
    private Map<String, LeadCardController> moduleRenderers;
    private MetricsPagerAdapter pagerAdapter;
    private ImageView connectedImage;
    private UserProfileCard profileCardRenderer;
    /**
     * Token that tells the suggestion card whether to refresh. Lifecycle and result handlers set a
     * reason, and bindItem consumes it: it passes the reason to refreshSuggestions, then sets the
     * value to "suggestion_no_load" so later rebinds of the same row do not refresh again.
     */
    private String refreshReason;
    private UserEducationLauncher onboardingHelper;
    /**
     * The last response passed to onCardsLoaded. reloadCards rebuilds from it, and the pager
     * footer click reads its refresh flag when it fetches KRA cards.
     */
    private Cards cards;
    /**
     * Cached KRA response, filled by the loadKraCards callback. onCardsLoaded sets it to null on
     * every non-cached response, so the next footer expand fetches fresh data.
     */
    private KraCards kraCards;
    private LinearLayout suggestionView;
    private LinearLayout goalsCtaContainer;
    private ImageView goalsCtaImage;
    private FunnelCardView funnelCardView;
    private ImageView expandCollapseIcon;
    private SuggestionCard suggestionHelper;
    /**
     * CardPager instances per module for target cards with pages. Unlike moduleRenderers, this map
     * is not replaced when a new response arrives.
     */
    private Map<String, CardPager> targetRenderers = new HashMap<>();
    /**
     * Set by onActivityResult for request code 60421 and by some onEvent events. onResume reloads
     * when it is set and clears it in its finally block.
     */
    private boolean refreshPending = false;
    /**
     * A one-shot flag. getRequestPolicy reads it and resets it to false in its finally block.
     * onResume also reads it to choose the argument for loadData.
     */
    private boolean skipCache = false;
    private GoalCardView kraCardHelper;
    private QuickUpdatesCardView quickUpdatesHelper;
    private MyActionsCard myActionsHelper;
    private MyActionsHelloCard broadcastHelper;
    private UserEngagementCard engagementHelper;
    private PerformanceTabSnapshotCard performanceSnapshotCard;
    /**
     * Integration types read from DataController. They are filled on the disk IO thread by
     * loadIntegrationTypes and read on the main thread by updateConnectedIcon.
     */
    private List<String> integrationTypes = new ArrayList<>();
    /**
     * The last list built by buildCards, after reordering. getCardTypesString and the suggestion
     * card read it.
     */
    private List<Card> cardList = new ArrayList<>();
    /**
     * Snapshot taken when the map card is built. The map link's click listener reads this value
     * and locationEnabled later, so they reflect the state at bind time, not at click time.
     */
    private boolean hasLocationPermission;
    private boolean locationEnabled;
    private GoogleApiClient googleApiClient;
    /**
     * Latest JalmeTor pending count, reported when that card is clicked.
     */
    private int jalmeTorPendingCount = 0;
    /**
     * True while the footer pager is expanded. expandPager sets it, and the footer click,
     * onDataLoadedHook and onRefreshRequested clear it.
     */
    private boolean sectionExpanded = false;
    private TextView goalsCountText;

    /**
     * Creates the fragment with a "list_type" argument of "hello" in its Bundle.
     */
    public static HelloScreenFragment newInstance() {
        Bundle bundle = new Bundle();
        bundle.putString("list_type", "hello");
        HelloScreenFragment fragment = new HelloScreenFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Colours a metric value from a colour string, or uses the theme's text colour when the string
     * is empty. Color.parseColor throws IllegalArgumentException for strings it cannot parse, such
     * as "red1"; a valid form is "#FF0000".
     */
    private void applyMetricsTextColor(TextView textView, String color) {
        if (!TextUtils.isEmpty(color)) {
            textView.setTextColor(Color.parseColor(color));
        } else {
            textView.setTextColor(getActivity().getResources().getColor(R.color.vymo_text_color_4));
        }
    }

    /**
     * Registers this fragment as the scroll listener and selects the row at adapter count plus
     * pageSize. For example, with 6 card rows and pageSize 1 the selection is position 7, past the
     * card rows and into the footer area that holds the pager.
     */
    private void scrollListToPage(int pageSize) {
        getListView().setOnScrollListener(this);
        getListView().setSmoothScrollbarEnabled(true);
        if (getListAdapter() != null) {
            getListView().setSelection(getListAdapter().getCount() + pageSize);
        }
    }

    /**
     * Sends "Calendar All Clicked" with the screen name. It is called from the all-items calendar
     * click.
     */
    private void logCalendarAllClick() {
        Properties properties = getEventProperties();
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
        InstrumentationManager.trackEvent("Calendar All Clicked", properties);
    }

    /**
     * Shows the content containers of a hello_card layout and returns the one the caller should
     * fill. HORIZONTAL and VERTICAL return that container. BOTH shows both containers and the
     * divider, and returns the root so the caller can look each one up. NONE hides
     * super_container, then falls into default and returns the root. Callers cast the result to
     * LinearLayout, so these containers must be LinearLayouts in the layout.
     */
    private View setContentListVisibility(View rootView, ContentListType listType) {
        View contentListView;
        switch (listType) {
            case BOTH:
                rootView.findViewById(R.id.vertical_view_container).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.horizontal_view_container).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.horizontal_container_divider).setVisibility(View.VISIBLE);
                return rootView;
            case HORIZONTAL:
                contentListView = rootView.findViewById(R.id.horizontal_view_container);
                contentListView.setVisibility(View.VISIBLE);
                return contentListView;
            case VERTICAL:
                contentListView = rootView.findViewById(R.id.vertical_view_container);
                contentListView.setVisibility(View.VISIBLE);
                return contentListView;
            case NONE:
                rootView.findViewById(R.id.super_container).setVisibility(View.GONE);
            default:
                return rootView;
        }
    }

    private void logCalendarCompletedClick() {
        Properties eventProperties = getEventProperties();
        eventProperties.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
        InstrumentationManager.trackEvent("Calendar Completed Clicked", eventProperties);
    }

    /**
     * Shows the "no data" state when the KRA response is null or has no results. Otherwise it logs
     * a successful KRA click and resets the pager to page 0 before updatePagerContent. That reset
     * matters because updatePagerContent binds the footer to visibleCards at the pager's current
     * index.
     */
    private void showKraCards(KraCards kraCards) {
        if (kraCards == null || kraCards.getResults().size() <= 0) {
            updatePagerContent(null);
            return;
        }
        logKraCardClick(true);
        cardPager.setCurrentItem(0);
        updatePagerContent(kraCards.getResults());
    }

    /**
     * Starts a plain journey of type next_meeting_view before sending the click event, so the
     * journey is open when the details screen starts.
     */
    private void logCalendarNextMeetingClick() {
        Bundle bundle = new Bundle();
        bundle.putString("journey_type", "next_meeting_view");
        bundle.putString("journey_start", "card_click");
        JourneyManager.getInstance().startPlainJourney(bundle);
        Properties eventProperties = getEventProperties();
        eventProperties.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
        InstrumentationManager.trackEvent("Calendar Next Meeting Clicked", eventProperties);
    }

    private void logCalendarPendingClick() {
        Properties eventProperties = getEventProperties();
        eventProperties.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
        InstrumentationManager.trackEvent("Calendar Pending Clicked", eventProperties);
    }

    /**
     * Shows the copilot introduction only when offline support is on, a user with an FTUJ map
     * exists, and the copilot FTUJ is not yet marked. Its single page carries a button intent from
     * CopilotLauncher. FtujDismissListener is attached, and the dialog is shown on the parent
     * fragment manager.
     */
    private void showCopilotEducation() {
        if (ConfigAccessor.isOfflineSupported() && DataController.getUser() !=null && DataController.getUser().getFtujMap() != null && !DataController.getUser().getFtujMap().isCopilotFtuj()) {
            List<UserEducationViewModel> userEducationViewModelList = new ArrayList<>();
            UserEducationViewModel userEducationViewModel1 = new UserEducationViewModel();
            userEducationViewModel1.setTitle(StringExtensionKt.getStringWhitelabel(getActivity(), R.string.copilot_education_title));
            userEducationViewModel1.setEducationText(getString(R.string.copilot_education_text));
            userEducationViewModel1.setImageResourceId(R.drawable.ic_copilot_ftuj);
            userEducationViewModel1.setButtonText(getString(R.string.try_now));
            userEducationViewModel1.setButtonIntent(CopilotLauncher.INSTANCE.createIntent(getActivity()));
            userEducationViewModelList.add(userEducationViewModel1);
            UserEducationFragment userEducationFragment = UserEducationFragment.newInstanceWithOptions(userEducationViewModelList, false, false, "copilot_ftuj");
            userEducationFragment.setListener(new FtujDismissListener(userEducationFragment));
            userEducationFragment.show(getParentFragmentManager(), UserEducationFragment.class.getSimpleName());
        }
    }

    private void logCalendarPlannedClick() {
        Properties eventProperties = getEventProperties();
        eventProperties.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
        InstrumentationManager.trackEvent("Calendar Planned Clicked", eventProperties);
    }

    /**
     * Creates the UserEducationLauncher on first use and reuses it after that. onResume calls this
     * method.
     */
    private void showOnboardingDialog() {
        if (this.onboardingHelper == null) {
            this.onboardingHelper = new UserEducationLauncher(getActivity());
        }
        this.onboardingHelper.showEducation();
    }

    /**
     * Sends "Hello Data Loaded". time_to_load is the current time minus the base class's
     * lastLoadTime; for example, a load started at 1,000 ms and finished at 2,500 ms reports
     * 1,500. The event also carries the distinct card types, any user filter, and "config" or
     * "api" depending on where the cards came from.
     */
    private void logHelloDataLoaded() {
        Properties eventProperties = getEventProperties();
        eventProperties.put(InstrumentationManager.CustomEventProperties.time_to_load.toString(), System.currentTimeMillis() - this.lastLoadTime);
        String cardTypes = getCardTypesString();
        eventProperties.put(InstrumentationManager.Coach.cards.toString(), cardTypes);
        if (getFilters() != null) {
            eventProperties.put(InstrumentationManager.FilterProperties.user_filter_value.toString(), getFilters());
        }
        eventProperties.put(InstrumentationManager.CustomEventProperties.source.toString(), isCardsFromConfig() ? "config" : "api");
        InstrumentationManager.trackEvent("Hello Data Loaded", eventProperties);
    }

    /**
     * Same gating pattern as the copilot introduction, but keyed on the work-hours setting and the
     * work-hour FTUJ flag. It shows a single informational page with a title, subtitle and a plain
     * "got it" button, and passes different option flags to UserEducationFragment.
     */
    private void showWorkHourEducation() {
        if (ConfigAccessor.isWorkHoursEnabled() && DataController.getUser() != null && DataController.getUser().getFtujMap() != null && !DataController.getUser().getFtujMap().isWorkHourFtuj()) {
            List<UserEducationViewModel> userEducationViewModelList = new ArrayList<>();
            UserEducationViewModel userEducationViewModel1 = new UserEducationViewModel();
            userEducationViewModel1.setTitle(getString(R.string.location_service));
            userEducationViewModel1.setSubTitle(getString(R.string.work_hour_description));
            userEducationViewModel1.setImageResourceId(R.drawable.ic_work_hour_ftuj);
            userEducationViewModel1.setButtonText(getString(R.string.got_it));
            userEducationViewModelList.add(userEducationViewModel1);
            UserEducationFragment userEducationFragment = UserEducationFragment.newInstanceWithOptions(userEducationViewModelList, false, true, "work_hour_ftuj");
            userEducationFragment.setListener(new FtujDismissListener(userEducationFragment));
            userEducationFragment.show(getParentFragmentManager(), UserEducationFragment.class.getSimpleName());
        }
    }

    /**
     * Records a KRA card click with the elapsed time since lastLoadTime and whether data came
     * back. showKraCards passes true and the fetch failure path passes false.
     */
    private void logKraCardClick(boolean showData) {
        Properties eventProperties = getEventProperties();
        eventProperties.put(InstrumentationManager.CustomEventProperties.time_to_load.toString(), System.currentTimeMillis() - this.lastLoadTime);
        eventProperties.put(InstrumentationManager.KRAProperties.data_loaded.toString(), showData);
        InstrumentationManager.trackEvent("KRA Card Clicked", eventProperties);
    }

    /**
     * Returns null when the card has no pages, and bindItem then adds nothing. Otherwise it binds
     * only the first page, together with the card name and current filters, into a single
     * FunnelCardView created once per fragment, and returns the view from detachRootView.
     */
    private View createFunnelCardView(Card card) {
        if (!Util.isListEmpty(card.getPages())) {
            if (funnelCardView == null) {
                funnelCardView = new FunnelCardView.Builder(requireActivity(), this, this, new FunnelCardViewType.DefaultCardViewType()).build();
            }
            funnelCardView.bind(card.getPages().get(0), card.getName(), getFilterValues());
            return funnelCardView.detachRootView();
        }
        return null;
    }

    /**
     * Copies the response's non-null cards into a new list. When the rating popup is enabled it
     * counts missed calls over every stored phone call record. If that count is positive, it puts
     * a generated "pending_call" card at index 0 with the count as a string; for example, 3 missed
     * calls give a first card with count "3".
     */
    private List<Card> buildCardList(Cards cards) {
        List<Card> cardList = new ArrayList<>();
        for (Card card : cards.getResults()) {
            if (card != null) {
                cardList.add(card);
            }
        }
        if (ConfigAccessor.isRatingPopupEnabled()) {
            int result = PhoneUtil.countMissedCalls(PhoneCallTable.getInstance().findAll(null, null), null);
            if (result > 0) {
                Card card = new Card();
                card.setType("pending_call");
                card.setCount(result + "");
                cardList.add(0, card);
            }
        }
        return cardList;
    }

    /**
     * Header-only card used when a config-sourced leads, users or task card has no pages. Passing
     * position -1 keeps the category index and subtitle out of the click bundle.
     */
    private View createSimpleCard(Card card, CardType listType) {
        LinearLayout rootView = (LinearLayout) createCardContainer(card.getName(), card.getCount(), true);
        setCardClickListener(rootView.findViewById(R.id.name_container), listType, null, card.getModule(), -1, null, card.getType(), null, card.getName());
        return rootView;
    }

    /**
     * Chooses the layout by category count. More than 3 categories become the vertical activity
     * list and 3 or fewer become the horizontal metrics row; for example, 4 categories give an
     * activity card and 3 give a metrics card.
     */
    private View createCardView(Card card, CardType listType) {
        if (getCardCategories(card).size() > 3) {
            return createActivityCard(card, listType);
        }
        return createMetricsCard(card, listType);
    }

    /**
     * Uses a fresh Properties with the screen fixed to "hello", not getEventProperties. The TASK
     * click calls this only when no category code was clicked.
     */
    private void logActivityViewAllClick() {
        Properties properties = new Properties();
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "hello");
        InstrumentationManager.trackEvent("Activity View All Clicked", properties);
    }

    /**
     * Uses the first page's categories when pages exist and the first page is not null; otherwise
     * it falls back to the card's own categories. Every activity and metrics builder reads
     * categories through this method, so both sources stay consistent.
     */
    private List<Category> getCardCategories(Card card) {
        return !Util.isListEmpty(card.getPages()) && card.getPages().get(0) != null ? card.getPages().get(0).getCategories() : card.getCategories();
    }

    /**
     * Builds one tappable row per category under the card header. The header click opens the whole
     * list with position -1, and each row passes its own index, name and code.
     */
    private View createActivityCard(Card card, CardType listType) {
        LinearLayout rootView = (LinearLayout) createCardContainer(card.getName(), card.getCount(), true);
        // The first page's name is used as the subtitle only when a first page exists.
        bindPageCategoryType(!Util.isListEmpty(card.getPages()) && card.getPages().get(0) != null ? card.getPages().get(0).getName() : null, rootView, card);
        attachCardClickListener(rootView.findViewById(R.id.name_container), listType, null, card.getModule(), -1, null, card.getType(), null, card.getName(), card, null);
        LinearLayout verticalContainer = (LinearLayout) setContentListVisibility(rootView, ContentListType.VERTICAL);
        // Padding is read as dimensions in pixels and applied as medium on the sides and bottom,
        // small on top.
        int smallPadding = (int) getResources().getDimension(R.dimen.small_padding);
        int mediumPadding = (int) getResources().getDimension(R.dimen.medium_padding);
        verticalContainer.setPadding(mediumPadding, smallPadding, mediumPadding, mediumPadding);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        List<Category> categories = getCardCategories(card);
        int position = 0;
        for (Category category : categories) {
            View rowView = inflater.inflate(R.layout.hello_activity_row, null);
            TextView name = rowView.findViewById(R.id.activity_name);
            name.setText(category.getName());
            TextView value = rowView.findViewById(R.id.activity_value);
            // A positive total shows progress as value/total, for example value "3" and total 5
            // give "3/5"; a total of 0 or less shows the value alone.
            if (category.getTotal() > 0) {
                value.setText(category.getValue() + "/" + category.getTotal());
            } else {
                value.setText(category.getValue());
            }
            ImageView rightArrow = rowView.findViewById(R.id.img_right_arrow);
            UiUtil.paintImageInBrandedColor(rightArrow.getDrawable());
            // The last row hides its divider. For example, with 4 categories, positions 0 to 2
            // show it and position 3 (4 - 1) hides it.
            if (position >= categories.size() - 1) {
                rowView.findViewById(R.id.horizontal_divider).setVisibility(View.GONE);
            } else {
                rowView.findViewById(R.id.horizontal_divider).setVisibility(View.VISIBLE);
            }
            attachCardClickListener(rowView, listType, null, card.getModule(), position, category.getName(), card.getType(), category.getCode(), card.getName(), card, null);
            ++position;
            verticalContainer.addView(rowView);
        }
        return rootView;
    }

    /**
     * Expects at least one page, because it reads getPages().get(0) without a check. In bindItem
     * it is reached only from the leads and users branch after empty page lists have returned and
     * multi-page lists have gone elsewhere, so exactly one page exists there.
     */
    private View createMetricsCard(Card card, CardType listType) {
        View rootView = createCardContainer(card.getName(), card.getCount(), true);
        bindPageCategoryType(card.getPages().get(0).getName(), rootView, card);
        setCardClickListener(rootView.findViewById(R.id.name_container), listType, null, card.getModule(), -1, null, card.getType(), null, card.getName());
        int position = 0;
        List<Category> categories = getCardCategories(card);
        for (Category category : categories) {
            // createMetricItem appends the item to the horizontal container and sizes it to 1/n of
            // the row, so the loop only adjusts padding, click handling and the divider.
            View metricItemView = createMetricItem(rootView, category.getName(), category.getValue(), category.getColor(), position, categories.size());
            int bottomMargin = (int) getResources().getDimension(R.dimen.medium_padding);
            metricItemView.setPadding(metricItemView.getPaddingLeft(), metricItemView.getPaddingTop(), metricItemView.getPaddingRight(), bottomMargin);
            // When the special-tenant flag is on and there is a single category, the category name
            // is left out of the click, so the opened list gets no subtitle.
            if (ConfigAccessor.isSpecialTenant() && categories.size() == 1) {
                setCardClickListener(metricItemView.findViewById(R.id.metrics_figures), listType, null, card.getModule(), position, null, card.getType(), category.getCode(), card.getName());
            } else {
                setCardClickListener(metricItemView.findViewById(R.id.metrics_figures), listType, null, card.getModule(), position, category.getName(), card.getType(), category.getCode(), card.getName());
            }
            if (position >= categories.size() - 1) {
                metricItemView.findViewById(R.id.vertical_divider).setVisibility(View.GONE);
            } else {
                metricItemView.findViewById(R.id.vertical_divider).setVisibility(View.VISIBLE);
            }
            ++position;
        }
        return rootView;
    }

    /**
     * Tab indicators appear only when more than one card can be paged. Otherwise the tab layout is
     * hidden and is not linked to the pager.
     */
    private void updatePagerVisibility() {
        if (visibleCards.size() > 1) {
            pagerTabLayout.setupWithViewPager(cardPager);
            pagerTabLayout.setVisibility(View.VISIBLE);
        } else {
            pagerTabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the footer pager from the given cards. A null or empty input shows "no data" and hides
     * the pager. Cards without categories are skipped, and the pager height is sized for the card
     * with the most categories.
     */
    private void updatePagerContent(List<Card> cards) {
        TextView pageCountTv = pagerNavigation.findViewById(R.id.page_count);
        if (cards == null || cards.isEmpty()) {
            pageCountTv.setText(getResources().getString(R.string.no_data_available));
            pageCountTv.setTypeface(null, Typeface.BOLD);
            cardPager.setVisibility(View.GONE);
            pagerTabLayout.setVisibility(View.GONE);
            scrollListToPage(0);
            return;
        }
        visibleCards.clear();
        int maxRows = 0;
        for (Card card : cards) {
            if (card != null && card.getCategories() != null && card.getCategories().size() > 0) {
                visibleCards.add(card);
                if (maxRows < card.getCategories().size()) {
                    maxRows = card.getCategories().size();
                }
            }
        }
        int rowHeightInPixels = UiUtil.getDpToPixel(MetricsPagerAdapter.rowHeight);
        // Row count is maxRows divided by columnsPerRow, rounded up. For example, with 3 columns
        // per row, 7 categories give 7/3 + 1 = 3 rows, and 6 categories give exactly 2.
        if (maxRows % MetricsPagerAdapter.columnsPerRow != 0) {
            pagerLayoutParams.height = rowHeightInPixels * (maxRows / MetricsPagerAdapter.columnsPerRow + 1);
        } else {
            pagerLayoutParams.height = rowHeightInPixels * (maxRows / MetricsPagerAdapter.columnsPerRow);
        }
        // The 15 dp top margin is applied only when there is more than one card; it makes room for
        // the tab indicators shown in that case.
        if (visibleCards.size() > 1) {
            pagerLayoutParams.topMargin = UiUtil.getDpToPixel(15);
        }
        pagerAdapter.notifyDataSetChanged();
        if (visibleCards.size() > 0) {
            // scrollListToPage is given the input list size, which counts cards without categories
            // that were dropped from visibleCards.
            scrollListToPage(cards.size());
            pagerFooterView.setVisibility(View.VISIBLE);
            // Binds the footer header to the card at the pager's current index, which must be
            // within visibleCards. showKraCards guarantees this by resetting the pager to 0
            // beforehand.
            bindPagerCard(visibleCards.get(cardPager.getCurrentItem()));
        } else {
            pageCountTv.setText(getResources().getString(R.string.no_data_available));
            pageCountTv.setTypeface(null, Typeface.BOLD);
            cardPager.setVisibility(View.GONE);
            pagerTabLayout.setVisibility(View.GONE);
        }
        updatePagerVisibility();
    }

    /**
     * Sets the footer header from a card, or sets its initial state when the card is null. A
     * non-null card's title is the card title, or else the module's name. With a null card the
     * footer collapses under a "KRA this month" heading when biometric config is on, and is hidden
     * otherwise. Each call installs a fresh footer click listener.
     */
    private void bindPagerCard(Card card) {
        TextView pageCountTv = pagerNavigation.findViewById(R.id.page_count);
        TextView cardHeading = pagerFooterView.findViewById(R.id.card_heading);
        pagerFooterView.findViewById(R.id.horizontal_title_divider).setVisibility(View.GONE);
        pagerFooterView.findViewById(R.id.name_container).setVisibility(View.VISIBLE);
        cardHeading.setVisibility(View.VISIBLE);
        String pageTitle = "";
        if (card != null) {
            ModulesListItem module = Util.getModuleByCode(card.getModule());
            if (!TextUtils.isEmpty(card.getCardTitle())) {
                pageTitle = card.getCardTitle();
            } else if (module != null) {
                pageTitle = module.getName();
            }
            cardHeading.setText(card.getName());
            pagerFooterView.findViewById(R.id.horizontal_title_divider).setVisibility(View.VISIBLE);
        } else if (ConfigAccessor.isBiometricEnabled()) {
            cardHeading.setText(getResources().getString(R.string.kra_this_month));
            collapsePager();
        } else {
            hidePagerFooter();
        }
        pagerFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expanding with biometric config on and no cached KRA response starts a fetch,
                // which shows progress and fills the pager when it ends. Otherwise the cached
                // response is shown; a null cached value produces the "no data" state. Collapsing
                // clears sectionExpanded here, because collapsePager does not.
                if (!sectionExpanded) {
                    if (ConfigAccessor.isBiometricEnabled() && kraCards == null) {
                        expandPager();
                        loadKraCards(cards.isRefresh());
                    } else {
                        expandPager();
                        showKraCards(kraCards);
                    }
                } else {
                    sectionExpanded = false;
                    collapsePager();
                    pagerFooterView.findViewById(R.id.horizontal_title_divider).setVisibility(View.GONE);
                    pagerNavigation.setVisibility(View.GONE);
                }
            }
        });
        // The page_count label keeps its previous text when no title was found.
        if (!TextUtils.isEmpty(pageTitle)) {
            pageCountTv.setText(pageTitle);
            pageCountTv.setTypeface(null, Typeface.BOLD);
        }
    }

    /**
     * Hides the footer and sets the pager height to 0, so the pager takes no space while hidden.
     */
    private void hidePagerFooter() {
        pagerFooterView.setVisibility(View.GONE);
        pagerLayoutParams.height = 0;
    }

    /**
     * Shows a down chevron and hides the pager container and the footer's content. The caller is
     * responsible for sectionExpanded.
     */
    private void collapsePager() {
        expandCollapseIcon.setVisibility(View.VISIBLE);
        expandCollapseIcon.setImageResource(R.drawable.ic_chevron_down);
        UiUtil.paintImageInBrandedColor(expandCollapseIcon.getDrawable());
        pagerContainer.setVisibility(View.GONE);
        pagerFooterView.findViewById(R.id.super_container).setVisibility(View.GONE);
    }

    /**
     * Makes every pager part visible, shows an up chevron and marks the section expanded. The
     * footer click calls this before loading or showing KRA data, so progress shows inside a
     * visible container.
     */
    private void expandPager() {
        pagerFooterView.findViewById(R.id.horizontal_title_divider).setVisibility(View.VISIBLE);
        pagerNavigation.setVisibility(View.VISIBLE);
        pagerFooterView.setVisibility(View.VISIBLE);
        pagerContainer.setVisibility(View.VISIBLE);
        cardPager.setVisibility(View.VISIBLE);
        pagerTabLayout.setVisibility(View.VISIBLE);
        expandCollapseIcon.setVisibility(View.VISIBLE);
        expandCollapseIcon.setImageResource(R.drawable.ic_chevron_up);
        UiUtil.paintImageInBrandedColor(expandCollapseIcon.getDrawable());
        pagerFooterView.findViewById(R.id.super_container).setVisibility(View.VISIBLE);
        sectionExpanded = true;
    }

    /**
     * Fetches KRA cards from the bulk metrics URL. While loading, the pager is one row tall and
     * the progress bar is visible. Success caches and shows the response, failure shows "no data"
     * and logs an unsuccessful KRA click, and onTaskEnd hides the progress.
     */
    private void loadKraCards(boolean refresh) {
        loadingProgress.setVisibility(View.VISIBLE);
        pagerLayoutParams.height = UiUtil.getDpToPixel(MetricsPagerAdapter.rowHeight);
        TaskCallback<KraCards> listener = new TaskCallback<KraCards>() {
            @Override
            public void onSuccess(KraCards result) {
                kraCards = result;
                showKraCards(result);
            }

            @Override
            public Context getActivity() {
                return null;
            }

            @Override
            public void onFailure(String error) {
                updatePagerContent(null);
                logKraCardClick(false);
            }

            @Override
            public void onTaskEnd() {
                loadingProgress.setVisibility(View.GONE);
            }
        };
        // When the request params hold a "filters" entry, it is added as a query parameter;
        // otherwise the plain URL is used.
        String bulkMetricsUrl = BaseUrls.getBulkMetricsUrl();
        String url = getRequestParams() != null && getRequestParams().containsKey("filters")
                ? NetworkUtil.appendQueryParam(bulkMetricsUrl, "filters", (String) getRequestParams().get("filters"))
                : bulkMetricsUrl;
        new SimpleJsonHttpTask<>(KraCards.class, listener, url).start();
    }

    /**
     * Builds a map banner with no header. The on or off banner and its link text depend on GPS and
     * network being enabled and on location permission, and both flags are kept in fields for the
     * click.
     */
    private View createMapCard(Card card) {
        LinearLayout rootView = (LinearLayout) createCardContainer(null, null, false);
        setContentListVisibility(rootView, ContentListType.NONE);
        rootView.setPadding(0, 0, 0, UiUtil.getDpToPixel(8));
        LayoutInflater inflater = getActivity().getLayoutInflater();
        LinearLayout mainContainer = rootView.findViewById(R.id.main_container);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, 0);
        mainContainer.setLayoutParams(layoutParams);
        locationEnabled = LocationUtil.isGpsAndNetworkEnabled();
        hasLocationPermission = LocationUtil.hasLocationPermissions(getActivity());
        View mapView = inflater.inflate(R.layout.map_view_card, null);
        ImageView locationImage = mapView.findViewById(R.id.location_image);
        TextView mapText = mapView.findViewById(R.id.view_map_text);
        TextView description = mapView.findViewById(R.id.location_description);
        description.setText(StringUtils.getCustomString(R.string.location_description));
        String text;
        Drawable image;
        if (locationEnabled && hasLocationPermission) {
            image = ContextCompat.getDrawable(getActivity(), R.drawable.geo_on);
            mapView.setBackgroundResource(R.drawable.geo_on_banner_background);
            text = getString(R.string.view_map);
        } else {
            image = ContextCompat.getDrawable(getActivity(), R.drawable.geo_off);
            mapView.setBackgroundResource(R.drawable.geo_off_banner_background);
            text = getString(R.string.enable_location);
        }
        locationImage.setImageDrawable(image);
        mapText.setText(text);
        mapText.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
        // The tagged JSON records the card type for logging.
        JsonObject cardForLogging = new JsonObject();
        cardForLogging.addProperty("type", card.getType());
        mapText.setTag(R.string.card, cardForLogging);
        mapText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Location on and permission granted opens NearbyActivity with the current
                // filters. Location on but permission missing logs the click and hands the
                // GoogleApiClient to Util.isLocationSettingsEnabled. Location off logs the click,
                // sets the remote config flag to false and opens LocationDisclosureActivity.
                if (locationEnabled) {
                    if (!hasLocationPermission) {
                        logMapClick();
                        Util.isLocationSettingsEnabled(getActivity(), getGoogleApiClient());
                        return;
                    }
                    logCalendarMapClick();
                    Intent intent = new Intent(getActivity(), NearbyActivity.class);
                    intent.putExtra("screen_rendered_event_on_destroy", true);
                    intent.putExtra("end_journey_on_destory", true);
                    intent.putExtra("saved_filters", getSavedFilters());
                    intent.putExtra("filter_values", Gson.getInstance().toJson(getFilterValues()));
                    getActivity().startActivity(intent);
                } else {
                    logMapClick();
                    DataController.setRemoteConfigEnabled(Boolean.FALSE);
                    Intent intent = new Intent(getActivity(), LocationDisclosureActivity.class);
                    startActivity(intent);
                }
            }
        });
        rootView.addView(mapView);
        return rootView;
    }

    /**
     * Header-less banner whose message embeds the card title. Its button opens the backlog list
     * through the BACKLOGS click case.
     */
    private View createBacklogsCard(Card card) {
        LinearLayout rootView = (LinearLayout) createCardContainer("", "", false);
        setContentListVisibility(rootView, ContentListType.NONE);
        View backlogLayout = getActivity().getLayoutInflater().inflate(R.layout.backlogs_card, null);
        TextView message = backlogLayout.findViewById(R.id.backlogs_message);
        message.setText(getString(R.string.backlogs_card_message, card.getCardTitle()));
        Button button = backlogLayout.findViewById(R.id.backlogs_view);
        setCardClickListener(button, CardType.BACKLOGS, null, null, -1, null, card.getType(), null, card.getName());
        button.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
        button.setBackgroundColor(getResources().getColor(android.R.color.white));
        backlogLayout.setBackgroundColor(UiUtil.getBrandedPrimaryColorWithDefault());
        rootView.addView(backlogLayout);
        return rootView;
    }

    /**
     * Goals card used when the aux flag is on. The count slot shows "explore now", and both it and
     * the CTA area post the performance tab on the EventBus.
     */
    private View createGoalsCardCta(Card card) {
        LinearLayout rootView = (LinearLayout) createCardContainer(card.getName(), card.getCount(), true);
        LinearLayout verticalContainer = (LinearLayout) setContentListVisibility(rootView, ContentListType.VERTICAL);
        View goalsCta = getActivity().getLayoutInflater().inflate(R.layout.goals_card_cta, null);
        verticalContainer.addView(goalsCta);
        // These lookups run on the root just built, so the fields point at the most recently built
        // goals CTA card.
        goalsCountText = rootView.findViewById(R.id.count);
        goalsCtaImage = rootView.findViewById(R.id.iv_goals_cta);
        goalsCountText.setText(R.string.explore_now);

        setCardClickListener(goalsCta.findViewById(R.id.goals_card_cta_performance), CardType.GOALS, null, null, -1, null, card.getType(), null, card.getName());

        goalsCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getInstance().post(new FragmentEntry(new PerformanceTabFragment(), false, false, false));
            }
        });
        return rootView;
    }

    /**
     * Builds a header-less card and leaves its content to bindJalmeTorPending, which loads the
     * count asynchronously.
     */
    private View createJalmeTorPendingCard(Card card) {
        LinearLayout rootView = (LinearLayout) createCardContainer(null, null, false);
        setContentListVisibility(rootView, ContentListType.NONE);
        rootView.setPadding(0, 0, 0, UiUtil.getDpToPixel(8));
        LayoutInflater inflater = getActivity().getLayoutInflater();
        LinearLayout mainContainer = rootView.findViewById(R.id.main_container);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, 0);
        mainContainer.setLayoutParams(layoutParams);
        View jalmeTorPendingView = inflater.inflate(R.layout.jalmetor_pending_card, null);
        ProgressBar progressBar = jalmeTorPendingView.findViewById(R.id.progress_bar);
        bindJalmeTorPending(jalmeTorPendingView, card, progressBar, rootView);
        rootView.addView(jalmeTorPendingView);
        return rootView;
    }

    /**
     * Shows a loading state, then requests the pending disposition count. A positive count shows
     * the icon, arrow and message and makes the card clickable. A zero or null response goes to
     * onFailure with a "no pending" message. Callbacks return early once the fragment has no
     * activity.
     */
    public void bindJalmeTorPending(View view, Card card, ProgressBar progressBar, LinearLayout root) {
        ImageView jalmeTorImage = view.findViewById(R.id.line_works_image);
        jalmeTorImage.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        TextView jalmeTorTitle = view.findViewById(R.id.lw_dialog_title);
        jalmeTorTitle.setText(R.string.loading_pending_lw);
        ApiRequest jalmeTorRequest = new ApiRequest(new ResponseCallback<DispositionCountResponse>() {
            @Override
            public void onSuccess(DispositionCountResponse dispositionCountResponse) {
                if (HelloScreenFragment.this.getActivity() == null) {
                    return;
                }
                if (dispositionCountResponse != null && dispositionCountResponse.getCount() > 0) {
                    progressBar.setVisibility(View.GONE);
                    jalmeTorImage.setImageResource(R.drawable.ic_line_works);
                    jalmeTorImage.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.next_arrow).setVisibility(View.VISIBLE);
                    jalmeTorPendingCount = dispositionCountResponse.getCount();
                    String lwActionMessage;
                    // More than 10 uses a fixed "10+" string. Otherwise the plural resource is
                    // chosen by the count; for example, a count of 4 selects the "other" form
                    // formatted with 4.
                    if (dispositionCountResponse.getCount() > 10) {
                        lwActionMessage = StringUtils.getString(R.string.ten_plus_lw_pending_for_action);
                    } else {
                        int count = dispositionCountResponse.getCount();
                        String jalmeTorPending = getResources().getQuantityString(R.plurals.pending_lw_for_action, count, dispositionCountResponse.getCount());
                        lwActionMessage = jalmeTorPending;
                    }
                    jalmeTorTitle.setText(lwActionMessage);
                    // The click is wired only on success, so a failed or empty card cannot be
                    // tapped.
                    setCardClickListener(view, CardType.LW_DISPOSITION, null, null, -1, null, null, null, card.getName());
                } else {
                    onFailure(HelloScreenFragment.this.getString(R.string.no_lw_pending_disposition));
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                if (HelloScreenFragment.this.getActivity() == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                jalmeTorImage.setImageResource(R.drawable.ic_line_works);
                jalmeTorImage.setVisibility(View.VISIBLE);
                String errorOnGettingJalmeTor;
                if (TextUtils.isEmpty(errorMessage)) {
                    errorOnGettingJalmeTor = HelloScreenFragment.this.getString(R.string.something_went_wrong_pull_to_refresh);
                } else {
                    errorOnGettingJalmeTor = errorMessage;
                }
                jalmeTorTitle.setText(errorOnGettingJalmeTor);
                view.findViewById(R.id.next_arrow).setVisibility(View.INVISIBLE);
                // After showing the message, the card's root is emptied 2,000 ms later. The
                // handler uses the current thread's Looper.
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        root.removeAllViews();
                    }
                }, 2000);
            }
        });
        // A GeneralSecurityException while building or running the request is only logged with
        // TAG; no callback code runs in this method for that case.
        try {
            jalmeTorRequest.execute(RetrofitClient.getDispositionApi().getDispositionCall());
        } catch (GeneralSecurityException e) {
            CommonUtils.INSTANCE.printStackTraceInfo(e, TAG);
        }
    }

    /**
     * Same flow as bindJalmeTorPending for call dispositions. It paints the icon in the brand
     * colour, uses the view_all_txt label, and wires the DISPOSITION click on success.
     */
    public void bindAtcPending(View view, Card card, ProgressBar progressBar, LinearLayout root) {
        ImageView callImage = view.findViewById(R.id.call_image);
        callImage.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        TextView atcTitle = view.findViewById(R.id.atc_dialog_title);
        atcTitle.setText(R.string.loading_pending_calls);
        ApiRequest dispositionRequest = new ApiRequest(new ResponseCallback<DispositionCountResponse>() {
            @Override
            public void onSuccess(DispositionCountResponse dispositionCountResponse) {
                // Same detach guard as the JalmeTor card: no activity means no view changes.
                if (HelloScreenFragment.this.getActivity() == null) {
                    return;
                }
                if (dispositionCountResponse != null && dispositionCountResponse.getCount() > 0) {
                    progressBar.setVisibility(View.GONE);
                    callImage.setImageResource(R.drawable.ic_speaker_notes_black_24dp);
                    UiUtil.paintImageInBrandedColor(callImage.getDrawable());
                    callImage.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.view_all_txt).setVisibility(View.VISIBLE);
                    // More than 10 shows the fixed "10+" text; for example, a count of 11 shows
                    // it, while a count of 2 uses the plural resource formatted with 2.
                    String pendingMessage = dispositionCountResponse.getCount() > 10
                            ? HelloScreenFragment.this.getString(R.string.ten_plus_call_pending_for_action)
                            : HelloScreenFragment.this.getResources().getQuantityString(R.plurals.pending_disposition_count,
                            dispositionCountResponse.getCount(), dispositionCountResponse.getCount());
                    atcTitle.setText(pendingMessage);
                    setCardClickListener(view, CardType.DISPOSITION, null, null, -1, null, null, null, card.getName());
                    return;
                }
                onFailure(HelloScreenFragment.this.getString(R.string.no_pending_disposition));
            }

            @Override
            public void onFailure(String errorMessage) {
                if (HelloScreenFragment.this.getActivity() == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                callImage.setImageResource(R.drawable.ic_speaker_notes_black_24dp);
                UiUtil.paintImageInBrandedColor(callImage.getDrawable());
                callImage.setVisibility(View.VISIBLE);
                atcTitle.setText(TextUtils.isEmpty(errorMessage)
                        ? HelloScreenFragment.this.getString(R.string.something_went_wrong_pull_to_refresh)
                        : errorMessage);
                view.findViewById(R.id.view_all_txt).setVisibility(View.INVISIBLE);
                // As in the JalmeTor card, the root is emptied 2,000 ms after the failure message
                // is shown.
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        root.removeAllViews();
                    }
                }, 2000);
            }
        });
        try {
            dispositionRequest.execute(RetrofitClient.getDispositionApi().getDispositionCall());
        } catch (GeneralSecurityException e) {
            CommonUtils.INSTANCE.printStackTraceInfo(e, TAG);
        }
    }

    /**
     * Starts a plain journey of type lw_disposition_list, then sends the click event with the last
     * count stored by the success callback.
     */
    private void logJalmeTorDispositionList() {
        Bundle bundle = new Bundle();
        bundle.putString("journey_type", "lw_disposition_list");
        bundle.putString("journey_start", "card_click");
        JourneyManager.getInstance().startPlainJourney(bundle);
        Properties analyticsProperties = new Properties();
        analyticsProperties.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
        analyticsProperties.put(InstrumentationManager.JalmetorProperties.jalmetor_pending_count.toString(), jalmeTorPendingCount);
        InstrumentationManager.trackEvent("LW Pending Disposition Clicked", analyticsProperties);
    }

    /**
     * Creates the snapshot card once per fragment and binds its view model on every bind. Because
     * it is a single instance, only one snapshot view exists.
     */
    private View createPerformanceSnapshotView() {
        if (performanceSnapshotCard == null) {
            performanceSnapshotCard = new PerformanceTabSnapshotCard(requireActivity());
        }
        performanceSnapshotCard.bindViewModel();
        return performanceSnapshotCard.prepareView();
    }

    /**
     * Creates one engagement card per fragment. bindItem calls updateVisibility right after adding
     * the view.
     */
    private View createEngagementView() {
        if (engagementHelper == null) {
            engagementHelper = new UserEngagementCard(getActivity());
        }
        engagementHelper.bindCard();
        return engagementHelper.getCardView();
    }

    /**
     * Creates one broadcast card per fragment and inflates it on each bind.
     */
    private View createBroadcastView() {
        if (broadcastHelper == null) {
            broadcastHelper = new MyActionsHelloCard(getActivity());
        }
        broadcastHelper.inflateCard();
        return broadcastHelper.getMView();
    }

    /**
     * Creates one MyActionsCard per fragment. If the broadcast card already exists without a
     * visibility listener, that listener is set to the limit callback from MyActionsCard. If the
     * broadcast row binds later, the link is not made here.
     */
    private View createMyActionsView() {
        if (myActionsHelper == null) {
            myActionsHelper = new MyActionsCard(getActivity());
        }
        if (broadcastHelper != null && broadcastHelper.getVisibilityListener() == null) {
            this.broadcastHelper.setVisibilityListener(myActionsHelper.getLimitCallback());
        }
        myActionsHelper.inflateView();
        return myActionsHelper.getView();
    }

    /**
     * Quick updates card created once and shared with onUpdated, which may also create it first.
     * Passing this makes the fragment its UpdateCallback.
     */
    private View createQuickUpdatesView() {
        if (quickUpdatesHelper == null) {
            quickUpdatesHelper = new QuickUpdatesCardView(requireActivity(), this);
        }
        return quickUpdatesHelper.createView();
    }

    /**
     * Adds a multi-page task card's view to the row. A LeadCardController is created for the
     * module the first time it appears in the current response, and each bind passes the current
     * filters and saved filters.
     */
    private View createTaskPagesCard(LinearLayout rootView, ListItemAdapter<Card> adapter, Card card) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        if (moduleRenderers.isEmpty() || !moduleRenderers.containsKey(card.getModule())) {
            moduleRenderers.put(card.getModule(), new LeadCardController(getActivity(), getFilterValues(), getSavedFilters()));
        }
        View view = moduleRenderers.get(card.getModule()).createCardView(inflater, getSwipeRefresh(), adapter, card, getFilterValues(), getSavedFilters());
        rootView.addView(view);
        rootView.setVisibility(View.VISIBLE);
        return rootView;
    }

    /**
     * Same as createTaskPagesCard for multi-page leads and users cards; both share the
     * moduleRenderers map, so a task card and a leads card with the same module use one
     * controller.
     */
    private View createPagesCard(LinearLayout rootView, ListItemAdapter<Card> adapter, Card card) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        if (moduleRenderers.isEmpty() || !moduleRenderers.containsKey(card.getModule())) {
            moduleRenderers.put(card.getModule(), new LeadCardController(getActivity(), getFilterValues(), getSavedFilters()));
        }
        View view = moduleRenderers.get(card.getModule()).createCardView(inflater, getSwipeRefresh(), adapter, card, getFilterValues(), getSavedFilters());
        rootView.addView(view);
        rootView.setVisibility(View.VISIBLE);
        return rootView;
    }

    /**
     * Lists each target as a row bound by TargetRowBinder. Every row, including the last, shows
     * its divider.
     */
    private View createTargetsCard(Card card) {
        LinearLayout rootView = (LinearLayout) createCardContainer(card.getName(), null, false);
        LinearLayout verticalContainer = (LinearLayout) setContentListVisibility(rootView, ContentListType.VERTICAL);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        for (Target target : card.getTargets()) {
            View metricItemView = inflater.inflate(R.layout.targets_row_view, null);
            TargetRowBinder.bind(metricItemView, target);
            metricItemView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            verticalContainer.addView(metricItemView);
        }
        return rootView;
    }

    /**
     * Like createPagesCard but with CardPager instances from targetRenderers, which keep their
     * controller across responses.
     */
    private View createTargetPagesCard(LinearLayout rootView, ListItemAdapter<Card> adapter, Card card) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        if (!targetRenderers.containsKey(card.getModule())) {
            targetRenderers.put(card.getModule(), new CardPager(getActivity(), getFilterValues(), getSavedFilters()));
        }
        View view = targetRenderers.get(card.getModule()).createCardView(inflater, getSwipeRefresh(), adapter, card, getFilterValues(), getSavedFilters());
        rootView.addView(view);
        rootView.setVisibility(View.VISIBLE);
        return rootView;
    }

    /**
     * Inflates one metric cell with its value, colour and title, gives it layout weight
     * 1/totalItems and appends it to the container's horizontal area. For example, 4 items get
     * weight 0.25 each. It returns the cell so callers can wire clicks and dividers.
     */
    private View createMetricItem(View container, String title, String figures, String color, int index, int totalItems) {
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.metrics_card_item, null);
        TextView textMetricsValue = rootView.findViewById(R.id.metrics_figures);
        textMetricsValue.setText(figures);
        applyMetricsTextColor(textMetricsValue, color);
        TextView textMetricsTitle = rootView.findViewById(R.id.metrics_item_bottom);
        textMetricsTitle.setVisibility(View.VISIBLE);
        textMetricsTitle.setText(title);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f / totalItems);
        rootView.setLayoutParams(layoutParams);
        LinearLayout horizontalContainer = (LinearLayout) setContentListVisibility(container, ContentListType.HORIZONTAL);
        horizontalContainer.addView(rootView);
        return rootView;
    }

    /**
     * A zero width with weight 1 makes buttons in the same row share its width equally. The left
     * margin of 24 is in pixels, as LayoutParams margins are.
     */
    private View createCheckInView() {
        View checkInLayout = getLayoutInflater().inflate(R.layout.check_in_item, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        layoutParams.leftMargin = 24;
        checkInLayout.setLayoutParams(layoutParams);
        return checkInLayout;
    }

    /**
     * Calendar card with meeting rows in the vertical area and category counters in the horizontal
     * area. The header opens the all-items calendar. An empty result list, or no activity, shows a
     * centred "no pending activity" text instead of rows.
     */
    private View createCalendarCard(Card card) {
        View rootView = createCardContainer(card.getName(), card.getCount(), false);
        bindCalendarHeader(rootView, card.getType());
        setCardClickListener(rootView.findViewById(R.id.name_container), CardType.CALENDAR, null, null, -1, null, card.getType(), null, card.getName());
        LinearLayout verticalContainer = (LinearLayout) setContentListVisibility(rootView, ContentListType.BOTH);
        if (card.getResults() == null || card.getResults().size() <= 0 || getActivity() == null) {
            CustomTextView text = new CustomTextView(getActivity());
            text.setTextAppearance(getActivity(), R.style.Text_TwoLines);
            text.setText(getActivity().getResources().getString(R.string.no_pending_activity));
            text.setGravity(Gravity.CENTER);
            int padding = (int) getResources().getDimension(R.dimen.vymo_padding_53px);
            text.setPadding(0, padding, 0, padding);
            LinearLayout meetingContainer = verticalContainer.findViewById(R.id.vertical_view_container);
            meetingContainer.addView(text);

        } else {
            int position = 0;
            for (Lead result : card.getResults()) {
                View meetingRow = getActivity().getLayoutInflater().inflate(R.layout.hello_calendar_row, null);
                TextView time = meetingRow.findViewById(R.id.time_tv);
                TextView day = meetingRow.findViewById(R.id.day);
                // Time and day are hidden together when the meeting or its date is missing.
                if (result.getMeeting() != null && result.getMeeting().getDate() != null) {
                    time.setText(DateUtil.getDateByCategory("time", result.getMeeting().getDate().getTime()));
                    day.setText(DateUtil.getDateByCategory("month_day_in_cal", result.getMeeting().getDate().getTime(), true));
                } else {
                    time.setVisibility(View.GONE);
                    day.setVisibility(View.GONE);
                }
                TextView duration = meetingRow.findViewById(R.id.duration);
                // A duration of 0 or less hides the field; a positive value is formatted by
                // DateUtil.millisToString.
                if (result.getMeeting() != null && result.getMeeting().getDuration() > 0) {
                    duration.setVisibility(View.VISIBLE);
                    duration.setText(DateUtil.millisToString(result.getMeeting().getDuration(), DateUtil.DEFAULT_RELATIVE_FIELD_COUNT, false));
                } else {
                    duration.setVisibility(View.GONE);
                }
                TextView name = meetingRow.findViewById(R.id.name);
                String customName = result.getName();
                CommonUtils commonUtils = CommonUtils.INSTANCE;
                final List<VymoObject> commonObjectList = commonUtils.getNonReferredVosFromCalendarItem(result.getCalendarItem());
                // When the calendar item has data and non-referred objects, the custom user title
                // replaces the lead name, unless that title is empty.
                if(result.getCalendarItem() != null && result.getCalendarItem().getData() != null && !Util.isListEmpty(commonObjectList)) {
                    String cn = Util.getCustomUserTitle(commonObjectList, result.getCalendarItem().getName());
                    if(!TextUtils.isEmpty(cn)) {
                        customName = cn;
                    }
                }
                name.setText(customName);
                TextView lastUpdateTypeTv = meetingRow.findViewById(R.id.last_update_type);
                if (result.getLastUpdateType() != null) {
                    lastUpdateTypeTv.setVisibility(View.VISIBLE);
                    lastUpdateTypeTv.setText(ConfigAccessor.getUpdateTypeName(result.getLastUpdateType()));
                } else {
                    lastUpdateTypeTv.setVisibility(View.GONE);
                }
                TextView description = meetingRow.findViewById(R.id.description);
                if (result.getDescription() != null && !result.getDescription().isEmpty()) {
                    description.setVisibility(View.VISIBLE);
                    description.setText(result.getDescription());
                } else {
                    description.setVisibility(View.GONE);
                }
                CalendarItem calendarItem = result.getCalendarItem();
                if (calendarItem != null) {
                    LinearLayout buttonContainer = meetingRow.findViewById(R.id.button_container);
                    // The button row is cleared before buttons are added, and all buttons go into
                    // one nested LinearLayout that is added at the end.
                    buttonContainer.removeAllViews();
                    LinearLayout buttonsAlignedContainer = new LinearLayout(getActivity());

                    List<MeetingLinkInfo> meetingLinks = calendarItem.getMeetingLink();
                    // The meeting type comes from the first meeting link, or else from the item's
                    // task type. It chooses the row icon and the join window below.
                    String type = null;
                    if (meetingLinks != null && !meetingLinks.isEmpty()) {
                        type = meetingLinks.get(0).getType();
                    } else if (calendarItem.getData() != null && calendarItem.getData().getTask() != null) {
                        type = calendarItem.getData().getTask().getType();
                    }
                    Date startDate = calendarItem.getSchedule().getDate();
                    long durationMillis = calendarItem.getSchedule().getDuration();
                    // These stay 0 when attendance check-in is off, and the check-in condition
                    // then fails because 0 < 0 is false.
                    long toTime = 0;
                    long current = 0;
                    long fromTime = 0;
                    // Check-in window: from the start buffer before the start time to the end buffer after the end time
                    if (AppConfig.getFeaturesConfig() != null && AppConfig.getFeaturesConfig().getAttendanceCheckIn() != null && AppConfig.getFeaturesConfig().getAttendanceCheckIn().isEnabled()) {
                        // All values are treated as milliseconds. For example, a 10:00 start, 30
                        // minutes duration, 15 minutes start buffer and 10 minutes end buffer give
                        // a window from 9:45 to 10:40, open at both ends.
                        toTime = startDate.getTime() + durationMillis + AppConfig.getFeaturesConfig().getAttendanceCheckIn().getEndBuffer();
                        current = System.currentTimeMillis();
                        fromTime = startDate.getTime() - AppConfig.getFeaturesConfig().getAttendanceCheckIn().getStartBuffer();
                    }

                    // Show check-in button if the config is enabled and current time is between start/end time of the calendar item
                    if (AppConfig.getFeaturesConfig() != null && AppConfig.getFeaturesConfig().getAttendanceCheckIn() != null && AppConfig.getFeaturesConfig().getAttendanceCheckIn().isEnabled() &&
                            fromTime < current && current < toTime) {
                        // The server decides whether to show check-in. The text and colours then
                        // depend on whether attendance is marked; if the matching title is empty,
                        // the button keeps its layout defaults.
                        if (calendarItem.getCheckIn() != null && calendarItem.getCheckIn().getShow()) {
                            buttonContainer.setVisibility(View.VISIBLE);
                            View checkInView = createCheckInView();
                            CustomTextView textViewButton = checkInView.findViewById(R.id.title_tv);
                            checkInView.findViewById(R.id.action_iv).setVisibility(View.GONE);
                            if (AppConfig.getFeaturesConfig() != null && AppConfig.getFeaturesConfig().getAttendanceCheckIn() != null && AppConfig.getFeaturesConfig().getAttendanceCheckIn().isEnabled()) {
                                if (!calendarItem.getCheckIn().isAttendanceMarked() && !TextUtils.isEmpty(AppConfig.getFeaturesConfig().getAttendanceCheckIn().getOpenTitle())) {
                                    checkInView.setEnabled(true);
                                    // The background is cast to GradientDrawable, so the
                                    // check_in_item layout must use a shape drawable as its
                                    // background.
                                    GradientDrawable background = (GradientDrawable) checkInView.getBackground();
                                    background.setColor((getActivity()).getResources().getColor(R.color.check_in_enabled_background_color));
                                    checkInView.setBackground(background);
                                    textViewButton.setText(AppConfig.getFeaturesConfig().getAttendanceCheckIn().getOpenTitle());
                                } else if (calendarItem.getCheckIn().isAttendanceMarked() && !TextUtils.isEmpty(AppConfig.getFeaturesConfig().getAttendanceCheckIn().getCloseTitle())){
                                    // A marked attendance disables the button and shows the close
                                    // title in done colours.
                                    checkInView.setEnabled(false);
                                    GradientDrawable background = (GradientDrawable) checkInView.getBackground();
                                    background.setColor((getActivity()).getResources().getColor(R.color.check_in_done));
                                    checkInView.setBackground(background);
                                    textViewButton.setTextColor(getActivity().getResources().getColor(R.color.lw_chat_description));
                                    textViewButton.setText(AppConfig.getFeaturesConfig().getAttendanceCheckIn().getCloseTitle());
                                }
                            }
                            // Records that the check-in button was shown. It is reached only when
                            // the button is actually added.
                            CheckInTracker.trackCheckInShown(calendarItem);
                            checkInView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View button) {
                                    CalendarUtil.handleCheckIn(getActivity(), button, calendarItem);
                                }
                            });
                            buttonsAlignedContainer.addView(checkInView);
                        }
                    }

                    if (meetingLinks != null && !meetingLinks.isEmpty()) {
                        MeetingLinkInfo meetingLinkInfo = meetingLinks.get(0);
                        if (meetingLinkInfo != null) {
                            ImageView imageView = meetingRow.findViewById(R.id.nameIV);
                            imageView.setVisibility(View.VISIBLE);

                            // The icon comes from the meeting type, even when no join button
                            // follows.
                            imageView.setImageResource(Util.getImageResourceByCode(type));
                            // A Teams or Outlook meeting with that integration enabled, or any
                            // type when Google sync and meetings are enabled, replaces the window
                            // with that integration's buffers. Otherwise the check-in window, or
                            // zeros, stay in force.
                            if (Util.isMSTeamsEnabled() && "teams".equalsIgnoreCase(type)) {
                                toTime = startDate.getTime() + durationMillis + AppConfig.getFeaturesConfig().getTeamsIntegration().getEndBuffer();
                                current = System.currentTimeMillis();
                                fromTime = startDate.getTime() - AppConfig.getFeaturesConfig().getTeamsIntegration().getStartBuffer();
                            } else if (Util.isOutlookToVymoSyncEnabled() && "outlook".equalsIgnoreCase(type)) {
                                toTime = startDate.getTime() + durationMillis + AppConfig.getFeaturesConfig().getOutlookIntegration().getEndBuffer();
                                current = System.currentTimeMillis();
                                fromTime = startDate.getTime() - AppConfig.getFeaturesConfig().getOutlookIntegration().getStartBuffer();
                            } else if (Util.isGoogleToVymoSyncEnabled() && commonUtils.isMeetingEnabled()) {
                                toTime = startDate.getTime() + durationMillis + commonUtils.getEndBufferFromMeetingsIntegrationConfig();
                                current = System.currentTimeMillis();
                                fromTime = startDate.getTime() - commonUtils.getStartBufferFromMeetingsIntegrationConfig();
                            }

                            // The state is compared without regard to case, so "completed" also
                            // hides the join button.
                            boolean callCompleted = "COMPLETED".equalsIgnoreCase(calendarItem.getState());

                            if (fromTime < current && current < toTime && !callCompleted) {
                                buttonContainer.setVisibility(View.VISIBLE);
                                View checkInView = createCheckInView();
                                GradientDrawable background = (GradientDrawable) checkInView.getBackground();
                                background.setColor((getActivity()).getResources().getColor(R.color.check_in_enabled_background_color));
                                checkInView.setBackground(background);
                                CustomTextView textViewButton = checkInView.findViewById(R.id.title_tv);
                                textViewButton.setText(R.string.join);
                                checkInView.findViewById(R.id.action_iv).setVisibility(View.GONE);
                                CheckInTracker.trackJoinShown(calendarItem);
                                // A final copy of type is kept because the anonymous listener
                                // cannot capture the reassigned local variable.
                                String finalType = type;
                                checkInView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View button) {
                                        CalendarUtil.trackJoinMeeting(finalType, "hello");
                                        // Join opens the first meeting link through a view intent,
                                        // then logs the join with the calendar item's code.
                                        startActivity(NotificationUtil.buildViewIntent(meetingLinkInfo.getLink()));
                                        CalendarUtil.logJoinMeetingClick(calendarItem.getCode());
                                    }
                                });
                                buttonsAlignedContainer.addView(checkInView);
                            }
                        }
                    }
                    buttonContainer.addView(buttonsAlignedContainer);
                }
                meetingRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        logCalendarNextMeetingClick();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("screen_rendered_event_on_destroy", true);
                        bundle.putBoolean("end_journey_on_destory", true);

                        // A row without a calendar item opens lead details. Otherwise it opens
                        // calendar item details, passing the item object only when it has data,
                        // together with the whole lead as JSON.
                        if (result.getCalendarItem() == null) {
                            LeadDetailsActivityV2.startDetailFromFragment(HelloScreenFragment.this, result.getCode(), HelloScreenFragment.this.getStringOverrides(), bundle, null, result.getFirstUpdateType());
                        } else {
                            CalendarItemDetailsActivity.openCalendarItemFromFragment(HelloScreenFragment.this, result.getCode(), result.getCalendarItem().getCode(), result.getFirstUpdateType(), result.getFirstUpdateType(), result.getCalendarItem().getData() == null ? null : result.getCalendarItem(), Gson.getInstance().toJson(result), "list", bundle);
                        }
                    }
                });
                LinearLayout meetingContainer = verticalContainer.findViewById(R.id.vertical_view_container);
                meetingContainer.addView(meetingRow);
                position++;
                // The divider is hidden once the 1-based row count reaches the size of
                // card.getLeads(). For example, with 3 leads, rows 1 and 2 keep it and row 3 hides
                // it.
                if (position >= card.getLeads().size()) {
                    meetingRow.findViewById(R.id.horizontal_divider).setVisibility(View.GONE);
                } else {
                    meetingRow.findViewById(R.id.horizontal_divider).setVisibility(View.VISIBLE);
                }
            }
        }
        if (card.getCategories() != null && card.getCategories().size() > 0) {
            int index = 0;
            for (Category category : card.getCategories()) {
                View metricView = createMetricItem(verticalContainer.findViewById(R.id.horizontal_view_container), category.getName(), category.getValue(), category.getColor(), index, card.getCategories().size());
                // Category codes are compared without regard to case and map to the completed,
                // pending or planned list; any other code opens the all-items list. The code must
                // not be null, since equalsIgnoreCase is called on it.
                if (category.getCode().equalsIgnoreCase("completed")) {
                    setCardClickListener(metricView.findViewById(R.id.metrics_figures), CardType.CALENDAR, CardItemType.COMPLETED, card.getModule(), index, category.getName(), card.getType(), category.getCode(), card.getName());
                } else if (category.getCode().equalsIgnoreCase("pending")) {
                    setCardClickListener(metricView.findViewById(R.id.metrics_figures), CardType.CALENDAR, CardItemType.PENDING, card.getModule(), index, category.getName(), card.getType(), category.getCode(), card.getName());
                } else if (category.getCode().equalsIgnoreCase("planned")) {
                    setCardClickListener(metricView.findViewById(R.id.metrics_figures), CardType.CALENDAR, CardItemType.PLANNED, card.getModule(), index, category.getName(), card.getType(), category.getCode(), card.getName());
                } else {
                    setCardClickListener(metricView.findViewById(R.id.metrics_figures), CardType.CALENDAR, null, card.getModule(), index, category.getName(), card.getType(), category.getCode(), card.getName());
                }
                if (index >= (card.getCategories().size() - 1)) {
                    metricView.findViewById(R.id.vertical_divider).setVisibility(View.GONE);
                } else {
                    metricView.findViewById(R.id.vertical_divider).setVisibility(View.VISIBLE);
                }
                index++;
            }
        }
        return rootView;
    }

    /**
     * The profile card renderer is created once and bound to a fresh header container each time.
     */
    private View createProfileCard(Card card) {
        View container = createCardContainer(card.getName(), card.getCount(), false);
        if (profileCardRenderer == null) {
            profileCardRenderer = new UserProfileCard(getActivity());
        }
        return profileCardRenderer.bind(container, card, getFilterValues());
    }

    /**
     * Banner for missed calls that opens the call log screen for result. The plural form is chosen
     * by missedCallsCount while the displayed number is the card's count string.
     */
    private View createMissedCallsView(Card card, int missedCallsCount) {
        LinearLayout rootView = (LinearLayout) createCardContainer(null, null, false);
        setContentListVisibility(rootView, ContentListType.NONE);
        View checkInView = getActivity().getLayoutInflater().inflate(R.layout.atc_call_pending_card, null);
        setCardClickListener(checkInView, CardType.ATC, null, null, -1, null, null, null, card.getName());
        TextView atcDialogTitle = checkInView.findViewById(R.id.atc_dialog_title);
        ImageView callImage = checkInView.findViewById(R.id.call_image);
        UiUtil.paintImageInBrandedColor(callImage.getDrawable());
        atcDialogTitle.setText(getResources().getQuantityString(R.plurals.hello_screen_missed_call, missedCallsCount, card.getCount()));
        rootView.addView(checkInView);
        return rootView;
    }

    /**
     * The widget is created from a URL built from the home location and the card's widget code.
     * Setting this fragment as the ViewModelStore and SavedStateRegistry owner on the widget view
     * lets view-tree lookups inside it find both; bindItem sets the lifecycle owner on the row.
     */
    private View createSpgWidgetCard(Card card, String baseWidgetUrl) {
        LinearLayout rootView = (LinearLayout) createCardContainer(card.getName(), "", false);
        LinearLayout verticalContainer = (LinearLayout) setContentListVisibility(rootView, ContentListType.VERTICAL);
        View widgetView = SpgV2NativeViewCardKt.createNativeView(getActivity(), baseWidgetUrl, card.getWidgetCode());
        ViewTreeViewModelStoreOwner.set(widgetView, this);
        ViewTreeSavedStateRegistryOwner.set(widgetView, this);
        verticalContainer.addView(widgetView);
        return rootView;
    }

    private View createPendingDispositionView(Card card) {
        LinearLayout rootView = (LinearLayout) createCardContainer(null, null, false);
        setContentListVisibility(rootView, ContentListType.NONE);
        View pendingDispositionView = getActivity().getLayoutInflater().inflate(R.layout.atc_call_pending_card, null);
        ProgressBar progressBar = pendingDispositionView.findViewById(R.id.progress_bar);
        bindAtcPending(pendingDispositionView, card, progressBar, rootView);
        rootView.addView(pendingDispositionView);
        return rootView;
    }

    /**
     * With the aux flag off, a single GoalCardView is created and its on-empty listener rebuilds
     * the list through reloadCards. With the flag on, the CTA card is used instead.
     */
    private View createGoalsCard(Card card) {
        if (!AppConfig.isAuxFlagEnabled()) {
            if (kraCardHelper == null) {
                kraCardHelper = new GoalCardView(getActivity(), false);
                kraCardHelper.setOnEmptyListener(() -> reloadCards());
            }
            return kraCardHelper.inflateCard(createCardContainer(card.getName(), card.getCount(), false), getFilters(), getFilterValues(), getSavedFilters());
        }
        return createGoalsCardCta(card);
    }

    /**
     * Inflates a hello_card and sets its header. The count view is visible only when viewAllText
     * is true, and its text is "view all" with the count when a count exists. The header row and
     * divider are hidden only when both name and count are empty.
     */
    private View createCardContainer(String name, String count, boolean viewAllText) {
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.hello_card, null);

        // Overwritten on every call, so the field refers to the container of the most recently
        // built card.
        goalsCtaContainer = rootView.findViewById(R.id.containerGoalsCardCta);

        TextView cardHeading = rootView.findViewById(R.id.card_heading);
        TextView countView = rootView.findViewById(R.id.count);
        boolean countExists = false;
        if (viewAllText) {
            countView.setVisibility(View.VISIBLE);
            countView.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
        } else {
            countView.setVisibility(View.GONE);
        }
        if (count != null && !count.isEmpty()) {
            countView.setText(getActivity().getString(R.string.view_all, count));
            countExists = true;
        } else {
            countView.setText(getActivity().getString(R.string.view_all_without_count));
        }
        boolean nameExists = false;
        if (name != null && !name.isEmpty()) {
            cardHeading.setText(name);
            cardHeading.setVisibility(View.VISIBLE);
            nameExists = true;
        } else {
            cardHeading.setVisibility(View.GONE);
        }
        if (!nameExists && !countExists) {
            rootView.findViewById(R.id.horizontal_title_divider).setVisibility(View.GONE);
            rootView.findViewById(R.id.name_container).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.horizontal_title_divider).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.name_container).setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    /**
     * Runs its body only while pagerFooterView is null, so the footer pager is created once per
     * fragment instance. It wraps the ViewPager layout in a card container, attaches the adapter
     * over visibleCards, adds the footer to the ListView and ends in the initial collapsed or
     * hidden state through bindPagerCard(null).
     */
    private void setupPager() {
        if (pagerFooterView == null) {
            pagerFooterView = createCardContainer("", null, false);
            pagerContainer = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.view_pager_list, null);
            pagerNavigation = pagerContainer.findViewById(R.id.next_previous);
            cardPager = pagerContainer.findViewById(R.id.list_pager);
            loadingProgress = pagerContainer.findViewById(R.id.view_pager_progress);
            pagerTabLayout = pagerContainer.findViewById(R.id.tab_layout);
            // Both indicators come from the same drawable resource; only the selected one is
            // painted in the brand colour.
            Drawable selectedColor = ContextCompat.getDrawable(getActivity(), R.drawable.default_indicator);
            Drawable unselectedColor = ContextCompat.getDrawable(getActivity(), R.drawable.default_indicator);
            UiUtil.paintImageInBrandedColor(selectedColor);
            pagerTabLayout.setIndicatorDrawables(selectedColor, unselectedColor);
            pagerAdapter = new MetricsPagerAdapter(getActivity(), visibleCards);
            cardPager.setAdapter(pagerAdapter);
            cardPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int index) {
                    // The bounds check skips page events whose index is outside visibleCards,
                    // which can happen when the list shrinks.
                    if (index >= 0 && visibleCards.size() > index) {
                        bindPagerCard(visibleCards.get(index));
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            (pagerNavigation.findViewById(R.id.rl_load_previous)).setVisibility(View.INVISIBLE);
            (pagerNavigation.findViewById(R.id.rl_load_next)).setVisibility(View.INVISIBLE);
            // The pager's LayoutParams are kept only after the pager has its layout, and
            // bindPagerCard(null) at the end may set their height to 0 through hidePagerFooter.
            pagerLayoutParams = (LinearLayout.LayoutParams) cardPager.getLayoutParams();
            updatePagerVisibility();
            LinearLayout lv = pagerFooterView.findViewById(R.id.vertical_view_container);
            lv.setVisibility(View.VISIBLE);
            lv.removeAllViews();
            lv.addView(pagerContainer);
            getListView().addFooterView(pagerFooterView);
            expandCollapseIcon = pagerFooterView.findViewById(R.id.expand_collapse);
            pagerNavigation.setVisibility(View.GONE);
            bindPagerCard(null);
        }
    }

    /**
     * Requires an attached activity as well as the ATC call disposition config, because buildCards
     * reads a string from the activity when this returns true.
     */
    private boolean isCallDispositionEnabled() {
        FeaturesConfig featuresConfig = ConfigAccessor.getFeaturesConfig();
        return getActivity() != null && featuresConfig != null
                && featuresConfig.getAtc() != null && featuresConfig.getAtc().getCallDisposition() != null
                && featuresConfig.getAtc().getCallDisposition() != null && featuresConfig.getAtc().getCallDisposition().isEnabled();
    }

    /**
     * Rebuilds the list from the stored response with the base class flag reloadPending set. That
     * flag stops buildCards from adding the goals card, so when the goals card reports empty it is
     * left out.
     */
    private void reloadCards() {
        reloadPending = true;
        buildCards(cards);
    }

    /**
     * Builds the ordered card list and installs a new adapter. Generated cards are inserted in
     * order: goals, pending dispositions at the top, maps, call logs right after maps, then
     * profile cards. Nudge and engagement cards follow, and HelloCardsOrder.reorderCards makes the
     * final order. A null response or null feature config stops the method after hideLoading.
     */
    private void buildCards(Cards cards) {
        hideLoading(null);
        if (cards == null) {
            Log.e(TAG, "CardsTable response is Null.");
            return;
        }
        if (AppConfig.getFeaturesConfig() == null) {
            Log.e(TAG, "Feature Config data is Null.");
            return;
        }

        cardList = buildCardList(cards);

        FeaturesConfig featuresConfig = AppConfig.getFeaturesConfig();

        // The goals card is inserted only on a normal build. Its index counts backlogs and
        // pending_call cards anywhere in the list. For example, [pending_call, backlogs, leads,
        // calendar] gives index 2, so goals lands before leads.
        if (featuresConfig != null && AppConfig.getFeaturesConfig().isGoalsEnabled() && getActivity() != null && !reloadPending && !AppConfig.isSecondaryFeatureEnabled()) {
            Card goalCard = new Card();
            goalCard.setName(getActivity().getString(R.string.goals));
            goalCard.setType("goals");
            int index = 0;
            for (Card card : cardList) {
                if ("backlogs".equals(card.getType())) {
                    index += 1;
                }
                if ("pending_call".equals(card.getType())) {
                    index += 1;
                }
            }
            cardList.add(index, goalCard);
        }

        if (isCallDispositionEnabled()) {
            Card callDispositionCard = new Card();
            callDispositionCard.setName(getActivity().getString(R.string.disposition_list_title));
            callDispositionCard.setType("pending-dispositions");
            // Pending dispositions always go to index 0, ahead of the pending_call card that
            // buildCardList put first.
            cardList.add(0, callDispositionCard);
        }

        Card mapCard = new Card();
        mapCard.setName("maps");
        mapCard.setType("maps");
        int mapCardLocation = 0;
        // The map index is the number of cards of the listed types, not the position after the
        // last of them. For example, [pending-dispositions, pending_call, backlogs, goals, leads,
        // calendar] counts 5, so the map card is inserted at 5, between leads and calendar.
        for (Card card : cardList) {
            if ("backlogs".equals(card.getType()) || "pending_call".equals(card.getType()) || "pending-dispositions".equals(card.getType()) || "calendar".equals(card.getType()) || "recruitment".equals(card.getType()) || "goals".equals(card.getType())) {
                mapCardLocation += 1;
            }
        }
        cardList.add(mapCardLocation, mapCard);

        if (Util.isCallLogsEnabled()) {
            Card callLogsCard = new Card();
            callLogsCard.setName(CommonUtils.INSTANCE.getConfigString(R.string.see_call_logs));
            callLogsCard.setType("call_logs_list");
            // The pre-increment places the call logs card directly after the map card.
            cardList.add(++mapCardLocation, callLogsCard);
        }

        //add profile card
        if (Util.isUserProfileCardEnabledOnHelloScreen()) {
            int position = 0;
            for (Card card : cardList) {
                if ("backlogs".equals(card.getType())
                        || "goals".equals(card.getType())
                        || "calendar".equals(card.getType())
                        || "maps".equals(card.getType())
                        || "call_logs_list".equals(card.getType())
                        || "pending_call".equals(card.getType())
                        || "pending-dispositions".equals(card.getType())
                        || "quick_updates".equals(card.getType())
                        || "suggestion".equals(card.getType())) {
                    ++position;
                }
            }
            List<CodeName> profileCards = AppConfig.getFeaturesConfig().getProfileConfig().getCards();
            // Cards are inserted at the same position from last to first, so they end up in config
            // order. For example, config [A, B] inserts B and then A, which gives A, B.
            for (int i = profileCards.size() - 1; i >= 0; i--) {
                Card profileCard = new Card();
                profileCard.setName(profileCards.get(i).getName());
                profileCard.setCode(profileCards.get(i).getCode());
                profileCard.setType("profile_card");
                cardList.add(position, profileCard);
            }
        }

        NudgeManager.INSTANCE.addSpecialCards(cardList);
        UserEngagementCard.Companion.addUserEngagementCard(cardList, getContext());

        cardList = HelloCardsOrder.reorderCards(cardList);

        // Each row rebinds from scratch: old children are removed, then the card's type string
        // chooses a builder. An early return leaves the row empty, for example a calendar card
        // with no leads and no categories, or a maps card when location tracking is on.
        ListItemAdapter<Card> adapter = new ListItemAdapter<Card>(getActivity(), cardList) {
            @Override
            protected int getItemLayoutId() {
                return R.layout.hello_screen_container;
            }

            @Override
            protected void bindItem(View view, Card card) {
                if (card == null) {
                    return;
                }
                LinearLayout rootView = view.findViewById(R.id.hello_screen_container);
                if (rootView != null) {
                    if (rootView.getChildCount() > 0) {
                        rootView.removeAllViews();
                    }
                    // This is a separate if, not part of the else-if chain, because the chain
                    // below has no branch for this type.
                    if ("pending-dispositions".equals(card.getType())) {
                        rootView.addView(createPendingDispositionView(card));
                    }
                    if ("goals".equals(card.getType())) {
                        rootView.addView(createGoalsCard(card));
                    } else if ("calendar".equals(card.getType())) {
                        if (Util.isListEmpty(card.getLeads()) && Util.isListEmpty(card.getCategories())) {
                            return;
                        }
                        rootView.addView(createCalendarCard(card));
                    } else if ("lw-pending-dispositions".equals(card.getType())) {
                        rootView.addView(createJalmeTorPendingCard(card));
                    } else if ("profile_card".equals(card.getType())) {
                        rootView.addView(createProfileCard(card));
                    } else if ("maps".equals(card.getType())) {
                        if (ConfigAccessor.isLocationTrackingEnabled()) {
                            return;
                        }
                        rootView.addView(createMapCard(card));
                    } else if ("leads".equals(card.getType()) || "users".equals(card.getType())) {
                        // A leads or users card without pages is shown as a header-only card only
                        // when the cards came from config. A single page gives the activity or
                        // metrics layout, and several pages go to the module's controller.
                        if (Util.isListEmpty(card.getPages())) {
                            if (isCardsFromConfig()) {
                                CardType type = "leads".equals(card.getType()) ? CardType.LEADS : CardType.USERS;
                                rootView.addView(createSimpleCard(card, type));
                            }
                            return;
                        }

                        if (card.getPages() != null && card.getPages().size() > 1) {
                            createPagesCard(rootView, this, card);
                        } else {
                            CardType type = "leads".equals(card.getType()) ? CardType.LEADS : CardType.USERS;
                            rootView.addView(createCardView(card, type));
                        }
                    } else if ("backlogs".equals(card.getType())) {
                        // The backlog count must be an integer string, since Integer.parseInt
                        // throws NumberFormatException otherwise; 0 or less shows nothing.
                        if (Integer.parseInt(card.getCount()) <= 0) {
                            return;
                        }

                        rootView.addView(createBacklogsCard(card));
                    } else if ("activity".equals(card.getType())) {
                        if (Util.isListEmpty(getCardCategories(card))) {
                            return;
                        }
                        rootView.addView(createActivityCard(card, CardType.ACTIVITY));
                    } else if ("task".equals(card.getType())) {
                        if (Util.isListEmpty(card.getPages())) {
                            if (isCardsFromConfig()) {
                                rootView.addView(createSimpleCard(card, CardType.TASK));
                            }
                            return;
                        }
                        if (card.getPages() != null && card.getPages().size() > 1) {
                            createTaskPagesCard(rootView, this, card);
                        } else {
                            rootView.addView(createActivityCard(card, CardType.TASK));
                        }
                    } else if ("target".equals(card.getType())) {
                        if (Util.isListEmpty(card.getPages())) {
                            if (Util.isListEmpty(card.getTargets())) {
                                return;
                            }
                            rootView.addView(createTargetsCard(card));
                        } else {
                            createTargetPagesCard(rootView, this, card);
                        }
                    } else if ("pending_call".equalsIgnoreCase(card.getType())) {
                        // Hidden when call handling V2 is on. Otherwise the count string is parsed
                        // and values below 1 show nothing; for example, "0" gives no row.
                        if (Util.isCallHandlingV2Enabled()) {
                            return;
                        }

                        int missedCallsCount = Integer.parseInt(card.getCount());
                        if (missedCallsCount < 1) {
                            return;
                        }
                        rootView.addView(createMissedCallsView(card, missedCallsCount));
                    } else if ("suggestion".equalsIgnoreCase(card.getType())) {
                        // Redundant with the clear above but harmless. The suggestion card then
                        // refreshes only when refreshReason holds a new reason, and that reason is
                        // consumed right away.
                        rootView.removeAllViews();
                        createSuggestionView(rootView, this, cardList);
                        if (!"suggestion_no_load".equalsIgnoreCase(refreshReason)) {
                            String reason = refreshReason;
                            refreshReason = "suggestion_no_load";
                            suggestionHelper.refreshSuggestions(reason);
                        }
                    } else if ("quick_updates".equalsIgnoreCase(card.getType())) {
                        rootView.addView(createQuickUpdatesView());
                    } else if ("my_actions".equals(card.getType())) {
                        rootView.addView(createMyActionsView());
                    } else if ("broadcast_messages".equals(card.getType())) {
                        rootView.addView(createBroadcastView());
                    } else if ("user_engagement_card".equals(card.getType())) {
                        rootView.addView(createEngagementView());
                        engagementHelper.updateVisibility();
                    } else if ("performance_snapshot".equals(card.getType())) {
                        rootView.addView(createPerformanceSnapshotView());
                    } else if ("isoln_hello_card".equals(card.getType())) {
                        View funnelView = createFunnelCardView(card);
                        if (funnelView != null) {
                            rootView.addView(funnelView);
                        }
                    } else if ("widget_card".equals(card.getType())) {
                        String baseWidgetUrl = BaseUrls.getSpgV2Url(SpgLocations.HOME.name().toLowerCase(), card.getWidgetCode());
                        View widgetCard = createSpgWidgetCard(card, baseWidgetUrl);
                        // The lifecycle owner is set on the row only if none is found, so a row
                        // already linked to an owner keeps it.
                        if (ViewTreeLifecycleOwner.get(rootView) == null) {
                            ViewTreeLifecycleOwner.set(rootView, HelloScreenFragment.this);
                        }
                        rootView.addView(widgetCard);
                    }
                } else {
                    Log.e(TAG, "Cards main container is Null.");
                }
            }
        };

        // Without biometric config, the first "metrics" card, matched without regard to case, is
        // loaded into the footer pager once per build.
        if (!ConfigAccessor.isBiometricEnabled()) {
            for (Card card : cardList) {
                //Find the card of type "metrics" and update the pager UI and load the pager data
                if (card != null && ("metrics".equalsIgnoreCase(card.getType()))) {
                    //Load the Metrics card in the pager initially.
                    List<Card> metricsPageList = new ArrayList<>();
                    metricsPageList.add(card);
                    updatePagerContent(metricsPageList);
                    break;
                }
            }
        }
        // The new adapter replaces the previous one on every build, including reloads.
        setListAdapter(adapter);
    }

    /**
     * The SuggestionCard is created once with this fragment, the swipe refresh view and an empty
     * host. The card view is initialised again on every bind with false and added to the row.
     */
    private View createSuggestionView(LinearLayout rootView, ListItemAdapter<Card> adapter, List<Card> cards) {
        getActivity().getLayoutInflater();
        if (suggestionHelper == null) {
            suggestionHelper = new SuggestionCard(this, getSwipeRefresh(), new SuggestionHost() {
            });
        }
        suggestionView = suggestionHelper.initializeCard(false);
        rootView.addView(suggestionView);
        rootView.setVisibility(View.VISIBLE);
        return rootView;
    }

    /**
     * Sets the "view calendar" link and keeps this header's connected icon in a field, so
     * updateConnectedIcon affects only the most recently bound calendar card.
     */
    private void bindCalendarHeader(View view, String type) {
        setViewCalendarText(view, type);
        connectedImage = view.findViewById(R.id.connected);
        updateConnectedIcon();
    }

    /**
     * Shows the icon of the connected integration account returned by Util.getConnectedStatus, and
     * hides it for "none". It does nothing before a calendar header has been bound.
     */
    private void updateConnectedIcon() {
        String connected = Util.getConnectedStatus(integrationTypes);
        if (connectedImage != null) {
            if (!"none".equalsIgnoreCase(connected)) {
                connectedImage.setImageDrawable(UiUtil.getDrawable(Util.getIntegrationAccountDrawable(connected)));
                connectedImage.setVisibility(View.VISIBLE);
            } else {
                connectedImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs on the disk IO executor. It rebuilds integrationTypes from the stored integration
     * tokens, then posts updateConnectedIcon to the main thread, because views must be touched
     * there.
     */
    private void loadIntegrationTypes() {
        Integrations integrations = DataController.getIntegrations();
        integrationTypes.clear();
        if (integrations != null && integrations.getTokens().size() > 0) {
            for (Integration integration: integrations.getTokens()) {
                integrationTypes.add(integration.getType());
            }
        }
        AppExecutors.getInstance().mainThread().execute(this::updateConnectedIcon);
    }

    /**
     * Always shows the count view with the configured "view calendar" text in the brand colour,
     * replacing the "view all" text createCardContainer set.
     */
    private void setViewCalendarText(View view, String type) {
        TextView countView = view.findViewById(R.id.count);
        countView.setVisibility(View.VISIBLE);
        countView.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
        String title = CommonUtils.INSTANCE.getConfigString(R.string.view_calendar);
        countView.setText(title);
    }

    /**
     * Called from onViewReady and after each response, so the connected icon follows the latest
     * stored integrations.
     */
    public void loadIntegrationsAsync() {
        AppExecutors.getInstance().diskIO().execute(this::loadIntegrationTypes);
    }

    /**
     * Removes the ListView's default dividers, since cards draw their own. It then builds the
     * footer pager once and starts reading integrations.
     */
    @Override
    protected void onViewReady(View rootView, Bundle savedInstanceState) {
        if (getListView() != null) {
            getListView().setDivider(null);
        }
        setupPager();
        loadIntegrationsAsync();
    }

    /**
     * When skipCache is set, this returns SERVE_FROM_CACHE; otherwise it returns the default list
     * policy. The finally block resets skipCache after the return value is chosen, so the flag
     * affects one request only.
     */
    @Override
    protected JsonHttpTaskPolicy getRequestPolicy() {
        try {
            if (skipCache) {
                return JsonHttpTaskPolicy.SERVE_FROM_CACHE;
            }
            return ListTaskUrlPolicy.defaultPolicy;
        } finally {
            skipCache = false;
        }
    }

    /**
     * Builds a cached GET task for the hello URL. The request params go to ListTaskUrlPolicy, and
     * the bypass flag is passed through.
     */
    @Override
    protected JsonHttpTask<Cards> createTask(boolean bypass) {
        return new CachedJsonGetTask<>(this.getResponseClass(), this, this.getUrl(), new ListTaskUrlPolicy(this.getRequestParams()), null, bypass);
    }

    /**
     * After each data load, the footer goes back to its initial state and the section is marked
     * collapsed.
     */
    @Override
    protected void onDataLoadedHook() {
        bindPagerCard(null);
        sectionExpanded = false;
    }

    @Override
    protected String getUrl() {
        return BaseUrls.getHelloUrl();
    }

    @Override
    protected Class<Cards> getModelClass() {
        return Cards.class;
    }

    @Override
    protected int getTitleResId() {
        return R.string.hello_screen_title;
    }

    /**
     * Returns a new Properties holding the screen name. Callers add to their own copy without
     * affecting other events.
     */
    @Override
    public Properties getEventProperties() {
        Properties eventProperties = new Properties();
        eventProperties.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
        return eventProperties;
    }

    /**
     * UpdateCallback hook from the quick updates card. It creates the card helper if no row has
     * built it yet, then refreshes its list.
     */
    @Override
    public void onUpdated() {
        if (quickUpdatesHelper == null) {
            quickUpdatesHelper = new QuickUpdatesCardView(requireActivity(), this);
        }
        quickUpdatesHelper.refreshList();
    }

    /**
     * Builds the client with the LocationServices API on first use. Building does not connect it;
     * the map card's click hands it on.
     */
    public GoogleApiClient getGoogleApiClient() {
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(getActivity()).addApi(LocationServices.API).build();
        }
        return googleApiClient;
    }

    /**
     * Logs the map click with the location flag as captured when the card was built.
     */
    private void logMapClick() {
        Properties eventProperties = getEventProperties();
        eventProperties.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
        eventProperties.put(InstrumentationManager.CustomEventProperties.location.toString(), locationEnabled);
        InstrumentationManager.trackEvent("Calendar Map Clicked", eventProperties);
    }

    /**
     * Same event name as logMapClick, but it also starts a map_view journey. Only the path that
     * opens NearbyActivity uses it.
     */
    private void logCalendarMapClick() {
        Bundle bundle = new Bundle();
        bundle.putString("journey_type", "map_view");
        bundle.putString("journey_start", "map_click");
        JourneyManager.getInstance().startPlainJourney(bundle);
        Properties eventProperties = getEventProperties();
        eventProperties.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
        eventProperties.put(InstrumentationManager.CustomEventProperties.location.toString(), locationEnabled);
        InstrumentationManager.trackEvent("Calendar Map Clicked", eventProperties);
    }

    /**
     * Handles a cards response inside a performance trace, which is stopped on both exit paths. A
     * fresh network response records the cache timestamp and drops the cached KRA data. The
     * renderer map is replaced before buildCards so multi-page cards get new controllers. The
     * loaded event is sent only when the fragment is visible.
     */
    protected void onCardsLoaded(Cards cards) {
        Trace firebaseTrace = PerformanceTracer.start("HelloCardsHandleResponse");
        if (cards == null) {
            firebaseTrace.stop();
            return;
        }
        if (!cards.isCachedResponse()) {
            DataController.setCachedTimestampBeta(System.currentTimeMillis());
            kraCards = null;
        }
        this.moduleRenderers = new HashMap<>();
        this.cards = cards;
        buildCards(cards);
        loadIntegrationsAsync();
        if (isVisible()) {
            logHelloDataLoaded();
        }
        firebaseTrace.stop();
    }

    /**
     * Wraps onCardsLoaded in a second trace with the same name and casts the response to Cards,
     * which getModelClass declares.
     */
    @Override
    protected void onDataLoaded(ListResponse response) {
        Trace trace = PerformanceTracer.start("HelloCardsHandleResponse");
        onCardsLoaded((Cards) response);
        trace.stop();
    }

    /**
     * Sets the toolbar title to the screen title followed by the user's name when a user exists,
     * and uses the same title for the route's activity title. It then starts the screen journey
     * and the in-app survey.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String title = getString(R.string.hello_screen_title);
        if (DataController.getUser() != null) {
            title = title + " " + DataController.getUser().getName();
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        if (Util.isUserProfileEnabled()) {
            Util.showUserAvatarOnToolbar(getActivity(), true);
        }
        showTeamFilterToast(getScreenName());

        SourceRouteUtil.addActivitySpecTitle(getTag(), title);
        trackScreenJourney();
        InAppSurveyUtil.INSTANCE.triggerInAppSurvey(this, getViewLifecycleOwner());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        hideLoading(null);
        // For the list and detail request codes, a RESULT_OK reloads the list and sets a new
        // refreshReason so the suggestion card refreshes when it binds again. If the result came
        // from a suggestion, the helper is told about the success; a cancelled suggestion result
        // clears its pending suggestion.
        switch (requestCode) {
            case VymoConstants.REQUEST_SCHEDULE_LOG_CALENDAR_ITEM_ACTIVITY:
            case VymoConstants.REQUEST_CODE_ADD_LEAD:
            case VymoConstants.REQUEST_CODE_LOAD_LIST:
            case VymoConstants.REQUEST_CODE_ACTIVITY_DETAILS:
            case VymoConstants.REQUEST_CODE_ACTIVITY_UPDATE:
                // The source context is a JSON string in the result extras, parsed into a Source.
                String source = data != null && data.getExtras() != null ? data.getExtras().getString("source_context", "") : "";
                Source suggestionSource = Gson.getInstance().fromJson(source, Source.class);
                if (resultCode == Activity.RESULT_OK) {
                    this.load();
                    this.refreshReason = "suggestion_on_activity_result";
                    if (suggestionSource != null && "suggestion".equalsIgnoreCase(suggestionSource.getType())) {
                        Log.e("suggestion_log", "on activity result with suggestion pending");
                        this.suggestionHelper.onActivityResultSuccess();
                    }
                } else if (resultCode == Activity.RESULT_CANCELED && data != null && suggestionSource != null && "suggestion".equalsIgnoreCase(suggestionSource.getType())) {
                    this.suggestionHelper.clearPendingSuggestion();
                }

                return;
            // The same request code that the ATC click uses to start the call log screen. On
            // success the next load uses the cache policy and is run now, and refreshPending makes
            // the next onResume load again.
            case 60421:
                if (resultCode == Activity.RESULT_OK) {
                    skipCache = true;
                    refreshPending = true;
                    load();
                }

                return;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sets the starting suggestion reason and registers refreshOnSwipe as the base class refresh
     * callback. The copilot and work-hour introductions are checked at creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshReason = "suggestion_on_create";
        refreshCallback = () -> refreshOnSwipe();
        showCopilotEducation();
        showWorkHourEducation();
    }


    /**
     * Shows the subtitle only when the card has pages and the text is non-empty; otherwise the
     * subtitle view keeps its layout state.
     */
    public void bindPageCategoryType(String subTitleText, View parentView, Card card) {
        if (!Util.isListEmpty(card.getPages()) && !TextUtils.isEmpty(subTitleText)) {
            TextView textViewPagesName = parentView.findViewById(R.id.by_category_type);
            textViewPagesName.setVisibility(View.VISIBLE);
            textViewPagesName.setText(subTitleText);
        }
    }

    /**
     * Wires a click on view for the given card type. The Intent and Bundle are built once here and
     * shared by every click on this view. Filters, title, strings and pref_name are fixed at bind
     * time, and each click adds its own keys to the same Bundle before navigating. The int
     * category is a position, and -1 leaves out the category index and subtitle.
     */
    private void attachCardClickListener(final View view, final CardType listType, final CardItemType subType, final String module, final int category, final String categoryName, final String cardType, final String categoryCode, final String cardName, final Card card, final Category category_code) {
        final Intent intent = new Intent(getActivity(), ListWrapperActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putString("source", MAIN_SOURCE);
        String title = "";
        if (module != null) {
            bundle.putString("start_state", module);
            ModulesListItem stateConfig = ConfigAccessor.getModuleConfig(module);
            if (stateConfig != null && !TextUtils.isEmpty(stateConfig.getName())) {
                title = stateConfig.getName();
            }
        }
        if (category >= 0) {
            bundle.putInt("category", category);
            if (categoryName != null && !categoryName.isEmpty()) {
                bundle.putString("subtitle", categoryName);
            }
        }
        // The module's configured name is used as the title first, then the card name.
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("title", title);
        } else if (cardName != null && !cardName.isEmpty()) {
            bundle.putString("title", cardName);
        }
        if (ConfigAccessor.getModuleStrings(module) != null) {
            bundle.putString("strings", Gson.getInstance().toJson(ConfigAccessor.getModuleStrings(module)));
        }
        //Find the prefName of the currently rendered module
        Menu menu = ConfigAccessor.getMenu();
        // The pref_name comes from the menu section item whose start state equals the module; if
        // several match, the last one wins.
        if (menu != null && menu.getSections() != null && !menu.getSections().isEmpty()) {
            for (Section section : menu.getSections()) {
                if (section != null && section.getSectionItems() != null && !section.getSectionItems().isEmpty()) {
                    for (MenuSectionItem sectionItem : section.getSectionItems()) {
                        if (sectionItem.getStartState() != null && sectionItem.getStartState().equals(module)) {
                            bundle.putString("pref_name", sectionItem.getPrefName());
                        }
                    }
                }
            }
        }
        bundle.putString("filter_values", Gson.getInstance().toJson(getFilterValues()));
        bundle.putBundle("saved_filters", getSavedFilters());

        // The JSON tag holds the card type, module and category code. The LEADS, TASK, TARGETS,
        // BACKLOGS and ATC clicks read it back from the clicked view for analytics.
        JsonObject card4Logging = new JsonObject();
        if (cardType != null) {
            card4Logging.addProperty("type", cardType);
        }
        if (module != null) {
            card4Logging.addProperty("module", module);
        }
        if (categoryCode != null) {
            card4Logging.addProperty("category_code", categoryCode);
        }
        view.setTag(R.string.card, card4Logging);

        switch (listType) {
            case USERS:
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The card context is built from the card and Category object passed in;
                        // setCardClickListener passes null for both.
                        bundle.putString("list_type", "users");
                        bundle.putString("category_code", categoryCode);
                        bundle.putBoolean("is_user_card_from_hello_screen", true);
                        bundle.putString("data", Gson.getInstance().toJson(CommonUtils.INSTANCE.getCardContextForHelloScreen(card, category_code)));
                        intent.putExtras(bundle);
                        // isNewView picks in-app fragment navigation over the event bus. Otherwise
                        // a separate activity is started for result with REQUEST_CODE_LOAD_LIST, which
                        // onActivityResult handles.
                        if (DataController.isNewView()) {
                            Fragment fragment = CoachUserListFragment2.newInstance();
                            fragment.setArguments(intent.getExtras());
                            EventBus.getInstance().post(new FragmentEntry(fragment, false, true, true));
                        } else {
                            startActivityForResult(intent, VymoConstants.REQUEST_CODE_LOAD_LIST);
                        }
                    }
                });
                break;

            case LEADS:
            case ACTIVITY:
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JsonObject card4Logging = (JsonObject) v.getTag(R.string.card);
                        AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.vo_list_clicked).put("component", "vo_stats").put("component_data",
                                Gson.getInstance().toJson(card4Logging)).send();
                        bundle.putString("list_type", "leads");
                        bundle.putString("category_code", categoryCode);
                        Bundle bundleJourney = new Bundle();
                        bundleJourney.putString("journey_type", "vo_view");
                        // A category code starts the vo_view journey as a category click; without
                        // one it starts as a card click.
                        if (!TextUtils.isEmpty(categoryCode)) {
                            bundleJourney.putString("journey_start", "category_click");
                        } else {
                            bundleJourney.putString("journey_start", "card_click");

                        }
                        JourneyManager.getInstance().startPlainJourney(bundleJourney);
                        intent.putExtra("screen_rendered_event_on_destroy", true);
                        intent.putExtra("end_journey_on_destory", true);
                        intent.putExtras(bundle);
                        if (DataController.isNewView()) {
                            Fragment fragment = new LeadListFragment();
                            fragment.setArguments(intent.getExtras());
                            EventBus.getInstance().post(new FragmentEntry(fragment, false, true, true));
                        } else {
                            startActivityForResult(intent, VymoConstants.REQUEST_CODE_LOAD_LIST);
                        }
                    }
                });
                break;
            case CALENDAR:
                // Each calendar subtype puts a different URL and row flags into the shared Bundle.
                // Completed hides empty rows and shows only completed items, planned marks today's
                // calendar, and the fallback shows all items including empty rows.
                if (CardItemType.COMPLETED.equals(subType)) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            logCalendarCompletedClick();
                            bundle.putString("list_type", "calendar");
                            bundle.putString("url", BaseUrls.getCompletedCalendarUrl());
                            bundle.putBoolean("show_empty_rows", false);
                            bundle.putBoolean("show_only_completed_items", true);
                            intent.putExtras(bundle);
                            if (DataController.isNewView()) {
                                Fragment fragment = new CalendarFragment();
                                fragment.setArguments(intent.getExtras());
                                EventBus.getInstance().post(new FragmentEntry(fragment, true, true, true));
                            } else {
                                startActivityForResult(intent, VymoConstants.REQUEST_CODE_LOAD_LIST);
                            }
                        }
                    });
                } else if (CardItemType.PENDING.equals(subType)) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            logCalendarPendingClick();
                            bundle.putString("list_type", "calendar");
                            bundle.putString("url", BaseUrls.getPendingCalendarUrl());
                            bundle.putBoolean("show_only_completed_items", false);
                            intent.putExtras(bundle);
                            if (DataController.isNewView()) {
                                Fragment fragment = new CalendarFragment();
                                fragment.setArguments(intent.getExtras());
                                EventBus.getInstance().post(new FragmentEntry(fragment, true, true, true));
                            } else {
                                startActivityForResult(intent, VymoConstants.REQUEST_CODE_LOAD_LIST);
                            }
                        }
                    });
                } else if (CardItemType.PLANNED.equals(subType)) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            logCalendarPlannedClick();
                            bundle.putString("list_type", "calendar");
                            bundle.putBoolean("todays_calendar", true);
                            bundle.putString("url", BaseUrls.getCalendarUrl());
                            bundle.putBoolean("show_only_completed_items", false);
                            intent.putExtras(bundle);
                            if (DataController.isNewView()) {
                                Fragment fragment = new CalendarFragment();
                                fragment.setArguments(intent.getExtras());
                                EventBus.getInstance().post(new FragmentEntry(fragment, true, true, true));
                            } else {
                                startActivityForResult(intent, VymoConstants.REQUEST_CODE_LOAD_LIST);
                            }
                        }
                    });
                } else {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            logCalendarAllClick();
                            bundle.putString("list_type", "calendar");
                            bundle.putString("url", BaseUrls.getAllCalendarUrl());
                            bundle.putBoolean("show_empty_rows", true);
                            bundle.putBoolean("show_only_completed_items", false);
                            intent.putExtras(bundle);
                            if (DataController.isNewView()) {
                                Fragment fragment = new CalendarFragment();
                                fragment.setArguments(intent.getExtras());
                                EventBus.getInstance().post(new FragmentEntry(fragment, true, true, true));
                            } else {
                                startActivityForResult(intent, VymoConstants.REQUEST_CODE_LOAD_LIST);
                            }
                        }
                    });
                }
                break;

            case TASK:
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JsonObject card4Logging = (JsonObject) view.getTag(R.string.card);
                        AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.task_list_clicked).put("component", "task_stats").put("component_data",
                                Gson.getInstance().toJson(card4Logging)).send();
                        bundle.putString("list_type", "task");
                        // The category code is read from the view's JSON tag instead of the
                        // parameter. When no code is found, the journey starts as a card click and
                        // the "view all" activity event is also sent.
                        String categoryCode = null;
                        bundle.putString("origin", "list");
                        if (card4Logging.get("category_code") != null) {
                            categoryCode = card4Logging.get("category_code").getAsString();
                        }
                        bundle.putString("category_code", categoryCode);
                        Bundle bundleJourney = new Bundle();
                        bundleJourney.putString("journey_type", "activity_view");
                        if (!TextUtils.isEmpty(categoryCode)) {
                            bundleJourney.putString("journey_start", "category_click");
                        } else {
                            bundleJourney.putString("journey_start", "card_click");

                        }
                        JourneyManager.getInstance().startPlainJourney(bundleJourney);
                        if (TextUtils.isEmpty(categoryCode)) {
                            logActivityViewAllClick();
                        }
                        intent.putExtra("screen_rendered_event_on_destroy", true);
                        intent.putExtra("end_journey_on_destory", true);
                        intent.putExtras(bundle);
                        if (DataController.isNewView()) {
                            Fragment fragment = new CalendarItemListFragment();
                            fragment.setArguments(intent.getExtras());
                            EventBus.getInstance().post(new FragmentEntry(fragment, true, true, true));
                        } else {
                            startActivityForResult(intent, VymoConstants.REQUEST_CODE_LOAD_LIST);
                        }
                    }
                });
                break;

            case METRICS:
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

            // Opens the targets menu screen in MenuFragmentWrapperActivity with the shared Bundle,
            // after logging the tagged card.
            case TARGETS:
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JsonObject card4Logging = (JsonObject) view.getTag(R.string.card);
                        AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.target_clicked).put("component", "vo_stats").put("component_data",
                                Gson.getInstance().toJson(card4Logging)).send();
                        MenuFragmentWrapperActivity.startFromActivity(getActivity(), "targets", bundle);
                    }
                });
                break;
            case BACKLOGS:
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "clicked backlogs view button");
                        JsonObject card4Logging = (JsonObject) v.getTag(R.string.card);
                        AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.backlog_clicked).put("component", "vo_stats").put("component_data",
                                Gson.getInstance().toJson(card4Logging)).send();
                        // The backlogs title replaces any title set during setup. Outside the new
                        // view, the activity is started through ActivityLauncher with the list
                        // request code.
                        bundle.putString("list_type", "backlogs");
                        bundle.putString("title", getString(R.string.backlogs_screen_title));
                        Bundle bundleJourney = new Bundle();
                        bundleJourney.putString("journey_type", "backlog_view");
                        bundleJourney.putString("journey_start", "card_click");
                        JourneyManager.getInstance().startPlainJourney(bundleJourney);
                        intent.putExtra("screen_rendered_event_on_destroy", true);
                        intent.putExtra("end_journey_on_destory", true);
                        intent.putExtras(bundle);
                        if (DataController.isNewView()) {
                            Fragment fragment = new BacklogListFragment();
                            fragment.setArguments(intent.getExtras());
                            EventBus.getInstance().post(new FragmentEntry(fragment, true, true, true));
                        } else {
                            Log.d(TAG, "starting outbound activity for backlogs");
                            ActivityLauncher.getInstance().launch(getActivity(), intent, VymoConstants.REQUEST_CODE_LOAD_LIST);
                            Log.e(TAG, "started outbound activity for backlogs");
                        }
                    }
                });

                break;
            case ATC:
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JsonObject card4Logging = (JsonObject) view.getTag(R.string.card);
                        AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.atc_clicked).put("component", "vo_stats").put("component_data",
                                Gson.getInstance().toJson(card4Logging)).send();
                        // Builds its own Intent without the shared Bundle and starts it with
                        // request code 60421, which onActivityResult handles by refreshing the
                        // list.
                        Intent intent = new Intent(getActivity(), MenuFragmentWrapperActivity.class);
                        intent.putExtra("list_type", "call_logs");
                        startActivityForResult(intent, 60421);
                    }
                });
                break;

            case DISPOSITION:
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.pending_call_dispositions_banner_clicked).send();
                        // Opens the call disposition list with the shared Bundle and a fixed
                        // title. startActivity is used, so no result comes back.
                        Intent intent = new Intent(getActivity(), MenuFragmentWrapperActivity.class);
                        bundle.putString("title", getString(R.string.disposition_list_title));
                        intent.putExtra("list_type", "call_disposition");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                break;
            case GOALS:
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getInstance().post(new FragmentEntry(new PerformanceTabFragment(), false, false, false));
                    }
                });
                break;
            // Sends the JalmeTor click event with the stored pending count, then opens the
            // jalmetor_disposition list with the configured title.
            case LW_DISPOSITION:
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        logJalmeTorDispositionList();
                        Intent intent = new Intent(getActivity(), MenuFragmentWrapperActivity.class);
                        bundle.putString("title", CommonUtils.INSTANCE.getConfigString(R.string.lw_disposition_chat));
                        intent.putExtra("list_type", "jalmetor_disposition");
                        intent.putExtra("screen_rendered_event_on_destroy", true);
                        intent.putExtra("end_journey_on_destory", true);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                break;
            // Any type without a case here, such as MAP or ACTIVITY_APPROVAL, shows a
            // configuration error toast when tapped.
            default:
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(getActivity(), StringExtensionKt.getStringWhitelabel(getActivity(), R.string.error_in_config), Toast.LENGTH_SHORT).show();
                    }
                });
        }

    }

    /**
     * Shortcut for callers that have no Card or Category object; both are passed as null.
     */
    private void setCardClickListener(final View view, final CardType listType, final CardItemType subType, final String module, final int category, final String categoryName, final String cardType, final String categoryCode, final String cardName) {
        attachCardClickListener(view, listType, subType, module, category, categoryName, cardType, categoryCode, cardName, null, null);

    }

    /**
     * On resume the parent screen name is recorded, and the location flag is only ever set to true
     * here. The onboarding dialog shows unless skipping was requested and the fragment stack is
     * empty, and the skip request lasts for one resume. A pending refresh reloads, and
     * refreshPending is cleared in finally even if loading throws.
     */
    @Override
    public void onResume() {
        super.onResume();
        DataController.setParentScreenName(getScreenName());

        if (LocationUtil.isGpsAndNetworkEnabled()) {
            DataController.setLocationEnabled(true);
        }

        if (!DataController.shouldSkipFtujOnResume() || Util.isFragmentStackNotEmpty(getActivity())) {
            showOnboardingDialog();
        }
        DataController.setSkipFtujOnResume(false);
        try {
            if (refreshPending) {
                loadData(!skipCache);
            }
            // When the last suggestion reason was consumed and the helper says a resume refresh is
            // due, the reason is set to "suggestion_on_resume". The card is reinitialised directly
            // only when no full reload is running.
            if (refreshReason == "suggestion_no_load" && suggestionHelper != null) {
                if (suggestionHelper.shouldRefresh("suggestion_on_resume")) {
                    refreshReason = "suggestion_on_resume";
                    if (!refreshPending) {
                        suggestionHelper.initializeCard(true);
                    }
                }
            }
        } finally {
            refreshPending = false;
        }

    }

    /**
     * False when no response has arrived yet; otherwise it returns the response's flag for results
     * that came from config.
     */
    public boolean isCardsFromConfig() {
        Cards cards = (Cards) getResponse();
        if (cards == null) {
            return false;
        }
        return cards.isResultsFromConfig();
    }

    /**
     * Handles bus events by name. "location_enabled" notifies the suggestion card and schedules a
     * reload that uses the cache policy. "atc_list_updated" schedules a reload with the default
     * policy. "add_success" and "update_approval_count" only clear skipCache.
     * "refresh_parent_screen" records this screen as the parent again.
     */
    public void onEvent(String event) {
        if (suggestionHelper != null) {
            if ("location_enabled".equalsIgnoreCase(event)) {
                suggestionHelper.onLocationTurnedOn();
            } else if ("user_education_completed".equalsIgnoreCase(event)) {
                suggestionHelper.onEducationCompleted();
            }
        }
        if ("location_enabled".equalsIgnoreCase(event)) {
            this.refreshPending = true;
            this.skipCache = true;
        }
        if ("atc_list_updated".equalsIgnoreCase(event)) {
            this.refreshPending = true;
            this.skipCache = false;
        }
        if ("add_success".equalsIgnoreCase(event)) {
            this.skipCache = false;
        }

        if ("update_approval_count".equalsIgnoreCase(event)) {
            this.skipCache = false;
        }
        if ("refresh_parent_screen".equals(event)) {
            DataController.setParentScreenName(getScreenName());
        }
    }

    /**
     * Collects the distinct card types of the last built list, plus "kra" when biometric config is
     * on. A HashSet is used, so the comma-joined order is not defined; for example, [leads, leads,
     * maps] yields "leads" and "maps" in some order.
     */
    private String getCardTypesString() {
        int count = cardList.size();
        Set<String> cards = new HashSet<>();
        for (int index = 0; index < count; index++) {
            cards.add(cardList.get(index).getType());
        }
        if (ConfigAccessor.isBiometricEnabled()) {
            cards.add(KRA_TYPE);
        }
        return TextUtils.join(",", cards);
    }

    /**
     * Unregisters the my-actions and broadcast helpers from the EventBus only if they are
     * registered. The helper objects remain on the fragment for the next view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getInstance().isRegistered(myActionsHelper)) {
            EventBus.getInstance().unregister(myActionsHelper);
        }
        if (EventBus.getInstance().isRegistered(broadcastHelper)) {
            EventBus.getInstance().unregister(broadcastHelper);
        }
    }

    @Override
    public String getScreenKey() {
        return "hello_fragment";
    }

    /**
     * Stores "lead_added" as the suggestion reason; it takes effect the next time the suggestion
     * row binds.
     */
    public void onLeadAdded() {
        this.refreshReason = "lead_added";
    }

    @Override
    public String getRenderEventName() {
        return "Hello Rendered";
    }

    @Override
    public String getScreenName() {
        return "hello";
    }

    // Marks the card helpers for refresh on swipe to refresh.
    private void refreshOnSwipe() {
        // The suggestion reason is reset so the next suggestion bind refreshes. Each helper is
        // flagged for a fresh load only if a row has already created it.
        refreshReason = "suggestion_swipe_refresh";
        if (kraCardHelper != null) {
            kraCardHelper.setFirstLoad(true);
        }
        if (profileCardRenderer != null) {
            profileCardRenderer.setFirstLoad(true);
        }
        if (quickUpdatesHelper != null) {
            quickUpdatesHelper.setEnabled(true);
        }
        if (myActionsHelper != null) {
            myActionsHelper.setInitialLoad(true);
        }
        if (broadcastHelper != null) {
            broadcastHelper.setRefreshOnLoad(true);
        }
        if (engagementHelper != null) {
            engagementHelper.setPendingLoad(true);
        }
        if (performanceSnapshotCard != null) {
            performanceSnapshotCard.setFirstLoad(true);
        }
        if (funnelCardView != null) {
            funnelCardView.setShouldRefresh(true);
        }
    }

    /**
     * Starts a fragment journey marked as carried forward, then sends the "Hello Rendered" event
     * with the screen properties.
     */
    public void trackScreenJourney() {
        Bundle extras = new Bundle();
        extras.putBoolean("is_journey_carried_forward", true);
        JourneyManager.getInstance().startFragmentJourney(this, extras);
        InstrumentationManager.trackEvent(getRenderEventName(), getEventProperties());
    }

    /**
     * A swipe refresh first returns the footer to its initial, collapsed state, then flags every
     * created card helper to reload.
     */
    @Override
    protected void onRefreshRequested() {
        bindPagerCard(null);
        sectionExpanded = false;
        refreshOnSwipe();
    }

    private static final String MAIN_SOURCE = "main_source";

    /**
     * Selects which calendar list a category tap opens. COMPLETED, PENDING and PLANNED each get
     * their own list, and any other value, including null, opens the all-items list.
     */
    public enum CardItemType {
        COMPLETED,
        PENDING,
        PLANNED,
        ALL
    }

    /**
     * Chooses the click behaviour in attachCardClickListener. Values without a case there, MAP and
     * ACTIVITY_APPROVAL, fall to the configuration error toast.
     */
    public enum CardType {
        GOALS,
        LEADS,
        CALENDAR,
        ACTIVITY,
        METRICS,
        BACKLOGS,
        TARGETS,
        ATC,
        TASK,
        DISPOSITION,
        LW_DISPOSITION,
        MAP,
        ACTIVITY_APPROVAL,
        USERS
    }

    /**
     * Tells setContentListVisibility which content areas of a hello_card to show and which one to
     * return.
     */
    public enum ContentListType {
        VERTICAL,
        HORIZONTAL,
        BOTH,
        NONE
    }
}
