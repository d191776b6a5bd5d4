/*
 * Drives the suggestion carousel on a host fragment. It gets a SuggestionsResponse from the saved
 * copy in SuggestionUtil or from a fresh SuggestionFetcher call, turns it into SuggestionItem2
 * entries in the shared `cards` list, and then rebuilds the layout in initializeCard.
 * initializeCard wires the adapter and page callback and picks a status-bar state. A single
 * sync-pending suggestion takes precedence over the normal list in both refreshSuggestions and
 * handleResponse. Lead, calendar and goal details for each card are loaded on demand and kept in
 * `cache` by endpoint. The view fields are bound only in initializeCard, so it must run before
 * updateStatusBar or the page callback touch them.
 */
package app.suggestion;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import suggestion.actions.SuggestionCardActions;

import app.network.tasks.CachedModelObjectTask;

import calendar.CalendarItemListFragment;

import com.getvymo.android.R;

import app.config.ConfigAccessor;
import app.config.DataController;

import app.education.UserEducationFragment;

import geo.LocationFetcher;
import geo.LocationUtil;

import api.ApiRequest;

import app.hello.ui.SuggestionHost;
import app.hello.ui.SuggestionsAdapter;

import suggestion.ui.SuggestionCardBinder;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.hello.CarrouselHelloCard;
import in.lansavik.android.base.main.BaseMainActivity;
import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.util.I18nTranslationKeys;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.SuggestionUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.goals.GoalCardContext;
import in.lansavik.android.core.models.goals.GoalUserIdRequest;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.network.ModelObjectBaseResponse;
import in.lansavik.android.core.models.notification.ActionButtons;
import in.lansavik.android.core.models.suggestion.SuggestionsResponse;
import in.lansavik.android.core.models.suggestion.engagement.EngagementSuggestion;
import in.lansavik.android.core.models.viewmodel.buttons.ButtonListViewModel;
import in.lansavik.android.core.models.viewmodel.buttons.ButtonViewModel;
import in.lansavik.android.core.models.viewmodel.calendar.CalendarListItemViewModel;
import in.lansavik.android.core.models.viewmodel.leads.ListItemViewModel;
import in.lansavik.android.core.models.viewmodel.usereducation.UserEducationViewModel;
import in.lansavik.android.core.network.helper.JsonHttpTaskPolicy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import api.ResponseCallback;

import onboarding.EducationListener;

import positioning.LocationListener;

import callbacks.TaskCallback;

public class SuggestionCard implements LocationListener, View.OnClickListener {

    /**
     * These five strings are the case labels of updateStatusBar's switch. They compile as labels
     * only because each is a final String with a literal initializer, which makes it a constant.
     */
    private final String locationOffState = "location_off";
    private final String fetchingState = "fetching_suggestion";
    private final String noSuggestionState = "no_suggestion";
    private final String suggestionState = "suggestion";
    private final String noNetworkState = "no_network";
    private final Fragment fragment;
    private final SwipeRefreshLayout swipeRefreshLayout;
    private final SuggestionHost suggestionHost;
    /**
     * Keyed by endpoint, holding Lead, CalendarItem or GoalCardContext responses. Entries are only
     * ever added, so a loaded response is reused for as long as this object lives.
     */
    private final HashMap<String, Object> cache;
    private final String logTag = "SVM";
    private SuggestionsAdapter adapter;
    /**
     * The same list object is handed to each new SuggestionsAdapter, and it is cleared and
     * refilled in place rather than replaced.
     */
    private List<SuggestionItem2> cards;
    /**
     * A value of -1 means no page to restore, so initializeCard leaves the carousel on its first
     * page.
     */
    private int currentPosition;
    private boolean removeFirstPending;
    private AtomicLong requestId = new AtomicLong(0);
    private CarrouselHelloCard carouselCard;
    private LocationFetcher locationTracker;
    private VymoLocation lastLocation;
    /**
     * Bound to the looper of the thread that constructs this object. onLocationReceived clears
     * every callback and message queued on it.
     */
    private Handler handler = new Handler(Looper.myLooper());
    private TextView statusText;
    private RelativeLayout betaLayout;
    private ImageView statusIcon;
    private ProgressBar progressBar;
    private Button locationButton;
    private RelativeLayout viewPagerHolder;
    private boolean collapsed = false;
    /**
     * Wall-clock time of the last fetch started through fetchIfStale. It is used to throttle
     * forced fetches to one per ten seconds.
     */
    private long lastFetchTime = 0;
    private LinearLayout cardView;
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    private boolean loadingSuppressed = false; // When set, fetching does not switch the status bar to the loading state
    /**
     * Stores the state that was asked for, before any network or location override.
     * initializeCard(false) can then replay it and let the overrides be judged again.
     */
    private String currentState = fetchingState;

    /**
     * No views are bound here. The page callback is created once and attached to each carousel
     * that initializeCard builds.
     */
    public SuggestionCard(Fragment fragment, SwipeRefreshLayout swipeRefreshLayout, SuggestionHost suggestionHost) {
        this.fragment = fragment;
        this.suggestionHost = suggestionHost;
        this.cards = new ArrayList<>();
        this.cache = new HashMap<>();
        this.swipeRefreshLayout = swipeRefreshLayout;
        initPageChangeListener();
    }

    /**
     * Codes are matched exactly, so only these four values count as call or navigate. buildButtons
     * uses this to drop such buttons for non-communicable leads.
     */
    private boolean isCallOrNavigate(in.lansavik.android.core.models.notification.ActionButtons cta) {
        return "call".equals(cta.getCode()) || "vo-call".equals(cta.getCode())
                || "navigate".equals(cta.getCode()) || "vo-navigate".equals(cta.getCode());
    }

    private void initPageChangeListener() {
        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The user swiped to a different card: report it as seen
                if (carouselCard.getCurrentItem() != currentPosition) {
                    SuggestionUtil.updateSeenEvent(cards.get(carouselCard.getCurrentItem()).getType());
                    SuggestionAnalytics.trackRenderedSuccess(cards.get(carouselCard.getCurrentItem()).getSuggestion());
                }
                currentPosition = position;
                // The first card is removed only after a page change completes. Re-setting the
                // adapter then makes the pager rebind against the shortened list.
                if (removeFirstPending) {
                    cards.remove(0);
                    carouselCard.setAdapter(adapter);
                    removeFirstPending = false;
                }
            }
        };
    }

    /**
     * Honours the persisted collapsed flag read in initializeCard. updateStatusBar calls it only
     * when there is at least one suggestion.
     */
    private void updateViewPagerVisibility() {
        if (collapsed)
            viewPagerHolder.setVisibility(View.GONE);
        else
            viewPagerHolder.setVisibility(View.VISIBLE);
    }

    /**
     * Skipped when the fragment has no activity. The cast assumes the host is an AppCompatActivity
     * so its support fragment manager can show the dialog.
     */
    private void showEducation() {
        if (getActivity() != null) {
            UserEducationFragment userEducationFragment = UserEducationFragment.newInstance(buildEducationModels(), false);
            userEducationFragment.setListener(new EducationListener(userEducationFragment));
            userEducationFragment.show(((AppCompatActivity) getActivity()).getSupportFragmentManager(), UserEducationFragment.class.getSimpleName());
        }
    }

    /**
     * The card list is cleared before anything else, so the disabled and education paths leave it
     * empty. A disabled response (not enabled, or disabledTill still ahead) is only saved. An
     * education response opens the tutorial. Otherwise each non-null suggestion becomes one card
     * with its own SuggestionCardActions.
     */
    private void populateSuggestions(SuggestionsResponse suggestionsResponse) {
        cards.clear();
        if (!suggestionsResponse.isEnabled() || isDisabled(suggestionsResponse)) {
            DataController.saveSuggestionsResponse(suggestionsResponse);
        } else if (suggestionsResponse.showEducation())
            showEducation();
        else {
            List<EngagementSuggestion> suggestions = suggestionsResponse.getSuggestions();
            if (suggestions != null) {
                for (EngagementSuggestion suggestion : suggestions) {
                    if (suggestion != null) {
                        SuggestionCardActions actions = new SuggestionCardActions(fragment, suggestion.getSuggestionId(), suggestion, this);
                        cards.add(SuggestionItem2.create(null, suggestion, actions, suggestion.getCardState(), this));
                    }
                }
                // Once a real list has arrived, later fetches show the fetching state again. This
                // only happens when the suggestions list is non-null.
                setLoadingSuppressed(false);
            }
        }
    }

    private void updateStatusBar(String state) {
        // Saved before the overrides below, so currentState always holds the requested state and
        // never an override.
        currentState = state;
        SuggestionsResponse response = SuggestionUtil.getSuggestionResponse();
        if (response != null && response.isLocationRequired() && !LocationUtil.isGpsAndNetworkEnabled())
            state = locationOffState;

        // The no-network check runs after the location check and wins over it. When offline with
        // GPS off, the bar shows the offline text, not the location prompt.
        if (!NetworkUtil.isConnected(VymoApplication.getAppContext()))
            state = noNetworkState;

        // Counts the saved response's suggestions, or falls back to 1 when only a sync-pending
        // suggestion exists. Example: 3 saved suggestions gives 3 and the header text; an empty
        // list plus a pending one gives 1.
        int nrSuggestions = 0;
        if (response != null && response.isBeta())
            betaLayout.setVisibility(View.VISIBLE);
        else
            betaLayout.setVisibility(View.GONE);
        // The default tinted icon, used by the fetching and no-suggestion states. The other
        // branches replace it with their own tinted drawable.
        Drawable drawable = UiUtil.paintImageDrawable(UiUtil.getDrawable(R.drawable.suggested_24_px), UiUtil.getColor(R.color.vymo_color_primary));

        switch (state) {
            case fetchingState:
                statusText.setText(StringUtils.geti18nString(I18nTranslationKeys.SuggestionKeys.sugg_fetching_suggestions.toString()));
                progressBar.setVisibility(View.VISIBLE);
                statusIcon.setImageDrawable(drawable);
                break;
            case suggestionState:
            // No-network falls through to the suggestion branch so any loaded cards stay visible,
            // with the offline string appended to the header text.
            case noNetworkState:
                progressBar.setVisibility(View.GONE);
                // Re-read so the count reflects the saved response at this moment.
                response = SuggestionUtil.getSuggestionResponse();
                if (response != null && response.getSuggestions() != null && response.getSuggestions().size() > 0)
                    nrSuggestions = response.getSuggestions().size();
                else if (SuggestionUtil.getSyncPendingSuggestion() != null)
                    nrSuggestions = 1;
                String suggestionText;
                if (nrSuggestions > 0) {
                    // The pager holder is shown or hidden here only when there is something to
                    // show. With zero suggestions its visibility is left as it was.
                    updateViewPagerVisibility();
                    suggestionText = StringUtils.geti18nString(I18nTranslationKeys.SuggestionKeys.sugg_header.toString());
                } else
                    suggestionText = StringUtils.geti18nString(I18nTranslationKeys.SuggestionKeys.sugg_no_suggestions.toString());

                if (state.equalsIgnoreCase(noNetworkState)) {
                    statusText.setText(suggestionText + StringUtils.getString(R.string.offline));
                    drawable = UiUtil.paintImageDrawable(UiUtil.getDrawable(R.drawable.no_internet_connection), UiUtil.getColor(R.color.grey_light_c0c0c0));
                    statusIcon.setImageDrawable(drawable);
                } else {
                    statusText.setText(suggestionText);
                    drawable = UiUtil.paintImageDrawable(UiUtil.getDrawable(R.drawable.ic_suggested), UiUtil.getColor(R.color.yellow_f4b922));
                    statusIcon.setImageDrawable(drawable);
                }
                break;

            case noSuggestionState:
                statusText.setText(StringUtils.geti18nString(I18nTranslationKeys.SuggestionKeys.sugg_no_suggestions.toString()));
                progressBar.setVisibility(View.GONE);
                statusIcon.setImageDrawable(drawable);
                break;

            // The override state hides the pager and shows the turn-on button. onClick handles
            // that button.
            case locationOffState:
                viewPagerHolder.setVisibility(View.GONE);
                statusText.setText(R.string.location_off);
                drawable = UiUtil.paintImageDrawable(UiUtil.getDrawable(R.drawable.ic_location_off_black_24px), UiUtil.getColor(R.color.grey_light_c0c0c0));
                statusIcon.setImageDrawable(drawable);
                locationButton.setVisibility(View.VISIBLE);
                locationButton.setOnClickListener(this);
                break;
        }
    }

    private void fetchSuggestions(VymoLocation location) {
        // When suppressed, the bar keeps its current text while the request runs.
        if (!loadingSuppressed)
            updateStatusBar(fetchingState);
        // A new fetcher is made per call with this object as its second argument, and the current
        // lastLocation, which may be null, is passed to it.
        SuggestionFetcher suggestionFetcher = new SuggestionFetcher(location, this);
        suggestionFetcher.fetchSuggestions();
    }

    private void refreshIfAttached() {
        // Rebuilding needs an attached fragment for its layout inflater. A detached fragment is
        // skipped, and cards are left as they are for the next initializeCard.
        if (fragment.isAdded())
            initializeCard(true);
    }

    /**
     * A card is dropped when its body names a module code that ConfigAccessor does not know. Cards
     * with no body or an empty module code are kept. initializeCard runs this before creating the
     * adapter, so the pager never receives such cards.
     */
    private void removeInvalidCards() {
        if (!Util.isListEmpty(cards)) {
            Iterator<SuggestionItem2> iterator = cards.iterator();
            while (iterator.hasNext()) {
                EngagementSuggestion suggestion = iterator.next().getSuggestion();
                if (suggestion.getBody() != null && !TextUtils.isEmpty(suggestion.getBody().getModuleCode()) && ConfigAccessor.getModuleByCode(suggestion.getBody().getModuleCode()) == null) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Three tutorial pages in a fixed order: intro, accept and snooze. They share one title, and
     * only the last button says "got it".
     */
    private List<UserEducationViewModel> buildEducationModels() {
        List<UserEducationViewModel> models = new ArrayList<>();
        UserEducationViewModel model = new UserEducationViewModel();
        model.setButtonText(StringUtils.getString(R.string.next));
        model.setEducationText(StringUtils.getString(R.string.sugg_education_text));
        model.setImageResourceId(R.drawable.user_education_suggestion_first);
        model.setTitle(StringUtils.getString(R.string.intro_suggestion));
        models.add(model);

        model = new UserEducationViewModel();
        model.setButtonText(StringUtils.getString(R.string.next));
        model.setEducationText(StringUtils.getString(R.string.sugg_education_accept));
        model.setImageResourceId(R.drawable.sugg_education_accept);
        model.setTitle(StringUtils.getString(R.string.intro_suggestion));
        models.add(model);

        model = new UserEducationViewModel();
        model.setButtonText(StringUtils.getString(R.string.got_it));
        model.setEducationText(StringUtils.getString(R.string.sugg_education_snooze));
        model.setImageResourceId(R.drawable.user_education_suggestion_second);
        model.setTitle(StringUtils.getString(R.string.intro_suggestion));
        models.add(model);
        return models;
    }

    /**
     * Disabled only while disabledTill is strictly in the future. Example: disabledTill = now +
     * 60000 gives true; a past value gives false. A null response counts as not disabled.
     */
    private boolean isDisabled(SuggestionsResponse response) {
        if (response == null)
            return false;
        else
            return !(response.getDisabledTill() <= System.currentTimeMillis());
    }

    /**
     * An empty or null list also hides the pager holder after the status update, because
     * updateStatusBar leaves it untouched when the count is zero.
     */
    private void updateStatusFromCards() {
        if (cards != null && cards.size() > 0)
            updateStatusBar(suggestionState);
        else {
            updateStatusBar(noSuggestionState);
            viewPagerHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the stored page to -1 so the rebuilt carousel starts at the first card, then goes
     * through the normal response handling.
     */
    void resetAndShow(SuggestionsResponse response) {
        requestId.set(0);
        currentPosition = -1;
        handleResponse(response);
    }

    /**
     * A pending sync suggestion is shown alone, without a network call, unless its first entry's
     * card state is "accept_clicked". In every other case the pending copy is deleted and
     * shouldRefresh decides between a throttled fetch and replaying the saved response. The
     * pending response must have at least one suggestion.
     */
    public void refreshSuggestions(String source) {
        Log.e(logTag, "refresh suggestion source == " + source);
        SuggestionsResponse syncPending = SuggestionUtil.getSyncPendingSuggestion();
        if (syncPending != null && !"accept_clicked".equals(syncPending.getSuggestions().get(0).getCardState())) {
            showSingleSuggestion(syncPending, true);
        } else {
            SuggestionUtil.deleteSyncPendingSuggestion();
            if (shouldRefresh(source)) {
                SuggestionAnalytics.trackSeenSuggestions();
                // With true, fetchIfStale starts at most one fetch per ten seconds.
                fetchIfStale(true);
            } else
                handleResponse(SuggestionUtil.getSuggestionResponse());
        }
    }

    public void setLoadingSuppressed(boolean enabled) {
        loadingSuppressed = enabled;
    }

    @Override
    public void onLocationReceived(Location location) {
        // The mock-location flag is kept with the fix. Tracking stops after the first fix, and
        // anything queued on the handler is dropped.
        lastLocation = new VymoLocation(location, LocationUtil.isMockLocation(location));
        locationTracker.stop();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns false whenever offline. For a null source, the result depends on refresh age and
     * distance moved. The listed sources return true regardless, "suggestion_on_resume" defers to
     * pruning, and any other source returns false.
     */
    public boolean shouldRefresh(String source) {
        if (!NetworkUtil.isConnected(fragment.getActivity()))
            return false;

        long lastCallTime = DataController.getCachedLongValue();
        // The config refresh time, in minutes, converted to milliseconds. Example: 15 gives
        // 900000. With no suggestion config the interval is 0, so any past call counts as old
        // enough.
        long refreshTime = ConfigAccessor.getSuggestionConfig() != null ? (ConfigAccessor.getSuggestionConfig().getApiRefreshTime() * 60 * 1000) : 0;

        boolean shouldCall = lastCallTime <= (System.currentTimeMillis() - refreshTime); // last call is older than refresh time
        SuggestionsResponse previousResponse = SuggestionUtil.getSuggestionResponse();

        VymoLocation previousLocation = previousResponse != null ? previousResponse.getLocation() : null;

        // Even when the last call is old, a move shorter than the configured delta from the
        // previous response's location cancels the call. This check runs only when both locations
        // are known.
        if (previousLocation != null && lastLocation != null) {
            if (ConfigAccessor.getSuggestionConfig().getLocationDeltaRefresh() > LocationUtil.distanceBetween(lastLocation, previousLocation)) {
                Log.e("suggestion_log", "location accuracy was too high " + previousLocation.getAccuracy() + " or location was too old " + previousLocation.getTimestamp());
                shouldCall = false;
            } else
                Log.e("suggestion_log", "force suggestion api call makeSuggestionCall()");
        }

        if (source == null)
            return shouldCall;

        switch (source) {
            // These sources always force a fresh call
            case "accept_success":
            case "user_education_completed":
            case "lead_added":
            case "location_turned_on":
            case "suggestion_on_create":
            case "suggestion_decline":
            case "suggestion_swipe_refresh":
            case "suggestion_on_activity_result":
                return true;

            case "suggestion_on_resume":
                // On resume a call is made only when pruning the expired suggestions left the
                // saved list empty.
                return pruneExpiredSuggestions();

            default:
                return false;
        }
    }

    /**
     * A saved response is shown at once from the first card. Without one, a fetch starts with no
     * ten-second throttle.
     */
    public void loadCached() {
        SuggestionsResponse response = SuggestionUtil.getSuggestionResponse();
        if (response != null)
            resetAndShow(response);
        else
            fetchIfStale(false);
    }

    /**
     * Updates the first pending suggestion's state and persists it as JSON. A state starting with
     * "accept" also sets its action type. Example: "accept_confirmed" sets "accept_clicked". With
     * showSuccess, that one suggestion replaces every card and the carousel is rebuilt from the
     * first page.
     */
    public void updateSyncPending(String state, boolean showSuccess) {
        SuggestionsResponse response = SuggestionUtil.getSyncPendingSuggestion();
        if (response != null && !Util.isListEmpty(response.getSuggestions())) {
            EngagementSuggestion engagementSuggestion = response.getSuggestions().get(0);
            engagementSuggestion.setCardState(state);
            if (state.startsWith("accept"))
                engagementSuggestion.setActionType("accept_clicked");

            SuggestionUtil.saveSyncPendingSuggestion(Gson.getInstance().toJson(response));

            if (showSuccess) {
                cards.clear();
                currentPosition = -1;
                SuggestionCardActions actions = new SuggestionCardActions(fragment, engagementSuggestion.getSuggestionId(), engagementSuggestion, this);
                cards.add(SuggestionItem2.create(null, engagementSuggestion, actions, engagementSuggestion.getCardState(), this));
                refreshIfAttached();
            }
        }
    }

    /**
     * Expects a non-empty suggestions list. With refresh false the cards are replaced but the
     * layout is not rebuilt until the next initializeCard.
     */
    void showSingleSuggestion(SuggestionsResponse suggestionsResponse, boolean refresh) {
        cards.clear();
        currentPosition = -1;
        EngagementSuggestion engagementSuggestion = suggestionsResponse.getSuggestions().get(0);
        SuggestionCardActions actions = new SuggestionCardActions(fragment, engagementSuggestion.getSuggestionId(), engagementSuggestion, this);
        cards.add(SuggestionItem2.create(null, engagementSuggestion, actions, engagementSuggestion.getCardState(), this));
        if (refresh)
            refreshIfAttached();
    }

    void handleResponse(SuggestionsResponse suggestionsResponse) {
        // A response counts as successful only when it is non-null and carries no error.
        boolean success = suggestionsResponse != null && suggestionsResponse.getError() == null;
        // While a sync-pending suggestion exists, the new list is not shown. The pending card is
        // redrawn with an API success or failure state instead.
        if (SuggestionUtil.getSyncPendingSuggestion() != null) {
            updateSyncPending(success ? "suggestion_api_success" : "suggestion_api_failure", true);
        } else if (success)
            populateSuggestions(suggestionsResponse);
        else {
            // On failure the cards are emptied, so the rebuild below shows the no-suggestions
            // state.
            cards.clear();
            currentPosition = -1;
        }

        // Runs on every path, including after updateSyncPending has already rebuilt the layout.
        refreshIfAttached();
    }

    public void onEducationCompleted() {
        refreshSuggestions("user_education_completed");
    }

    /**
     * Shrinks the view's height linearly from its measured height to zero over 400 ms. Example:
     * 300 px at interpolatedTime 0.25 gives a height of 225 px.
     */
    public void collapse(final View view) {
        final int initialHeight = view.getMeasuredHeight();

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the end the view is set to GONE instead of being given a height of zero.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    params.height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        animation.setDuration(400);
        view.startAnimation(animation);
    }

    public void clearPendingSuggestion() {
        SuggestionUtil.deleteSyncPendingSuggestion();
    }

    public void onActivityResultSuccess() {
        Log.e("suggestion_log", "on activity result success will update pending item");
        updateSyncPending("accept_confirmed", false);
    }

    /**
     * Keeps only suggestions whose validTill is after now. Null entries are dropped too. The
     * pruned list is saved only if something was dropped, and true is returned only when nothing
     * is left. Example: 3 saved with 1 expired saves 2 and returns false.
     */
    public boolean pruneExpiredSuggestions() {
        SuggestionsResponse suggestionsResponse = SuggestionUtil.getSuggestionResponse();
        boolean hideCard = false;
        List<EngagementSuggestion> validSuggestions = new ArrayList<>();
        if (suggestionsResponse != null && !Util.isListEmpty(suggestionsResponse.getSuggestions())) {
            for (EngagementSuggestion engagementSuggestion : suggestionsResponse.getSuggestions()) {
                if (engagementSuggestion != null && engagementSuggestion.getValidTill().getTime() > System.currentTimeMillis())
                    validSuggestions.add(engagementSuggestion);
                else
                    hideCard = true;
            }
        }

        if (hideCard) {
            suggestionsResponse.setSuggestions(validSuggestions);
            SuggestionUtil.saveSuggestionResponse(Gson.getInstance().toJson(suggestionsResponse));
            return validSuggestions.size() == 0;
        }
        return false;
    }

    /**
     * A cached GoalCardContext is bound immediately with no request. Otherwise a progress bar is
     * shown until the goal request returns. Failures are not cached, so the next call tries again.
     */
    public void loadGoalCard(String endpoint, String goal, SuggestionCardBinder suggestionCard) {
        if (cache.get(endpoint) != null && cache.get(endpoint) instanceof GoalCardContext) {
            suggestionCard.addGoalBody((GoalCardContext) cache.get(endpoint));
            return;
        }

        ResponseCallback<GoalCardContext> responseCallback = new ResponseCallback<GoalCardContext>() {
            public Context getActivity() {
                return fragment.getActivity();
            }

            @Override
            public void onSuccess(GoalCardContext response) {
                cache.put(endpoint, response);
                suggestionCard.showProgressBar(View.GONE);
                suggestionCard.addGoalBody(response);
                // The goal body changes the card's height, so the carousel remeasures the page at
                // the stored position.
                carouselCard.recalculateItemHeight(currentPosition);
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                suggestionCard.showProgressBar(View.GONE);
            }
        };

        suggestionCard.showProgressBar(View.VISIBLE);
        new ApiRequest(responseCallback, fragment.getActivity()).getGoalDetails(new GoalUserIdRequest(goal), endpoint, null, false, true, "hello");
    }

    @Override
    public void onClick(View v) {
        // Only the location turn-on button is handled. The cast requires the host activity to be a
        // BaseMainActivity for its API client.
        if (R.id.suggestion_bar_location_turn_on_tv == v.getId())
            Util.isLocationSettingsEnabled(fragment.getActivity(), ((BaseMainActivity) fragment.getActivity()).getGoogleApiClient());
    }

    public Activity getActivity() {
        return fragment.getActivity();
    }

    /**
     * Builds one button model per CTA in list order. Call and navigate CTAs are skipped for
     * non-communicable leads. Example: a non-communicable lead with call, navigate and one other
     * CTA keeps only the other. The maximum shown is set to the number of buttons kept.
     */
    public ButtonListViewModel buildButtons(Lead lead, EngagementSuggestion engagementSuggestion) {
        ButtonListViewModel buttons = new ButtonListViewModel();
        List<in.lansavik.android.core.models.notification.ActionButtons> allButtons = engagementSuggestion.getCtas();
        for (int i = 0; i < allButtons.size(); i++) {
            in.lansavik.android.core.models.notification.ActionButtons cta = allButtons.get(i);
            if (!(ConfigAccessor.isNonCommunicableForLead(lead) && isCallOrNavigate(cta))) {
                ButtonViewModel viewModel = Util.getButtonViewModel(lead, cta.getCode());
                viewModel.setText(cta.getText());
                // Cards in a failure or retry state get their buttons disabled while that state
                // lasts.
                switch (engagementSuggestion.getCardState()) {
                    case "accept_failure":
                    case "accept_retry":
                    case "decline_failure":
                    case "decline_retry":
                        viewModel.setEnabled(false);
                        break;
                }

                // These lead checks run after the state switch, so they set the final enabled flag
                // for call and navigate buttons. Call needs at least one phone number; navigate
                // needs a profile location.
                if (lead != null) {
                    if ("call".equals(cta.getCode()) || "vo-call".equals(cta.getCode()))
                        viewModel.setEnabled(lead.getPhoneList().size() > 0);
                    if ("navigate".equals(cta.getCode()) || "vo-navigate".equals(cta.getCode()))
                        viewModel.setEnabled(lead.getProfile() != null && lead.getProfile().getLocation() != null);
                }
                buttons.getButtonList().add(viewModel);
            }
        }
        buttons.setMaxButtonShow(buttons.getButtonList().size());
        return buttons;

    }

    /**
     * Reuses the calendar list builder by passing a one-item list and taking its first result.
     */
    public ListItemViewModel buildCalendarItem(CalendarItem calendarItem) {
        List<CalendarItem> calendarItems = new ArrayList<>();
        calendarItems.add(calendarItem);
        ListItemViewModel listItemViewModel = CalendarItemListFragment.buildListItems(calendarItems, true, null).get(0);
        // Copy the shown fields into a fresh calendar view model
        ListItemViewModel viewModel = new CalendarListItemViewModel();
        viewModel.setTitle(listItemViewModel.getTitle());
        viewModel.setStatus(listItemViewModel.getStatus());
        viewModel.setAssignedTo(listItemViewModel.getAssignedTo());
        viewModel.setMeeting(listItemViewModel.getMeeting());
        return viewModel;
    }

    public LinearLayout initializeCard(boolean refresh) {
        // Any pending first-card removal is cancelled on each rebuild.
        removeFirstPending = false;
        collapsed = SuggestionUtil.isSuggestionCollapsed();
        Log.e("suggestion_log", "initializeSuggestionCard called == ");
        cardView = CarrouselHelloCard.Companion.inflateLayout(fragment.getLayoutInflater(), R.layout.suggestion_view_pager, refresh, cardView);
        // Invalid cards are removed before the adapter is built, so the pager never shows a card
        // for an unknown module.
        removeInvalidCards();
        adapter = new SuggestionsAdapter(fragment, cards, this);
        carouselCard = cardView.findViewById(R.id.carrousel_hello_card);
        carouselCard.bindViews(true);
        carouselCard.setAdapter(adapter);
        carouselCard.setPageChangeCallBack(pageChangeCallback);
        carouselCard.setOnTouchListener(swipeRefreshLayout);
        // The stored page is restored only when it is not -1, which is the value set after a reset
        // or a new card list.
        if (currentPosition != -1)
            carouselCard.setCurrentItem(currentPosition);

        // Every status-bar view is looked up before the status update below, which writes to them.
        viewPagerHolder = cardView.findViewById(R.id.suggestion_view_pager_holder);
        statusText = cardView.findViewById(R.id.suggestion_bar_tv);
        betaLayout = cardView.findViewById(R.id.rl_beta);
        statusIcon = cardView.findViewById(R.id.suggestion_bar_status_iv);
        progressBar = cardView.findViewById(R.id.suggestion_bar_progress_bar);
        locationButton = cardView.findViewById(R.id.suggestion_bar_location_turn_on_tv);

        // A refresh derives the state from the card list. Otherwise the last requested state is
        // replayed, so a fetching indicator survives a rebuild while a request is still running.
        if (refresh)
            updateStatusFromCards();
        else
            updateStatusBar(currentState);
        return cardView;
    }

    public void onLocationTurnedOn() {
        refreshSuggestions("location_turned_on");
    }

    void fetchIfStale(boolean alwaysFetch) {
        // With false, a fetch always starts. With true, a fetch starts only when ten seconds have
        // passed. Example: last fetch at t and a call at t+4 s is skipped; a call at t+12 s
        // fetches and records the new time.
        if (!alwaysFetch || lastFetchTime <= (System.currentTimeMillis() - (10 * 1000))) {
            lastFetchTime = System.currentTimeMillis();
            fetchSuggestions(lastLocation);
        }
    }

    public <T extends ModelObjectBaseResponse> void loadItem(Class<T> responseClass, SuggestionCardBinder binder, EngagementSuggestion suggestion, String endpoint) {
        // Only Lead and CalendarItem cache hits are bound synchronously. Any other cached type
        // falls through to a new request.
        if (cache.get(endpoint) != null) {
            if (cache.get(endpoint) instanceof Lead) {
                binder.addLeadCard((Lead) cache.get(endpoint), suggestion);
                return;
            } else if (cache.get(endpoint) instanceof CalendarItem) {
                binder.addActivityCard((CalendarItem) cache.get(endpoint));
                return;
            }
        }

        TaskCallback<T> taskCallback = new TaskCallback<T>() {
            @Override
            public void onSuccess(T response) {
                binder.showProgressBar(View.GONE);
                // Stored before binding, so later binds for the same endpoint use the cached
                // object without a request.
                cache.put(endpoint, response);
                if (response instanceof Lead)
                    binder.addLeadCard((Lead) response, suggestion);
                else if (response instanceof CalendarItem)
                    binder.addActivityCard((CalendarItem) response);

                // The new card body changes the card's height, so the carousel remeasures the page
                // at the stored position.
                carouselCard.recalculateItemHeight(currentPosition);
            }

            @Override
            public void onTaskEnd() {
            }

            @Override
            public Context getActivity() {
                return fragment.getActivity();
            }

            @Override
            public void onFailure(String message) {
                // Uses the application context, so the toast can still show if the fragment has
                // lost its activity.
                Toast.makeText(VymoApplication.getAppContext(), message, Toast.LENGTH_LONG).show();
                binder.showProgressBar(View.GONE);
            }
        };

        binder.showProgressBar(View.VISIBLE);
        // The policy serves the cached copy while offline and otherwise updates from the server.
        CachedModelObjectTask<? extends ModelObjectBaseResponse> taskWithOfflineSupport = new CachedModelObjectTask<>(responseClass, taskCallback, JsonHttpTaskPolicy.SERVE_FROM_CACHE_WHILE_OFFLINE_OR_UPDATE_FROM_SERVER,
                endpoint, false);
        taskWithOfflineSupport.start();

    }


}
