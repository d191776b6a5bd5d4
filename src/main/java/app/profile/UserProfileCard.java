/*
 * Fills a user profile card layout with pages fetched from the server for one user. The first bind
 * starts a ProfileFetchTask. On success the callback caches the response and places the pages of
 * the profile overview whose code matches the card's code into a view pager with tab indicators.
 * On failure it reads the cached copy instead, or shows a message. Later binds reuse the shared
 * pages, loading and message state without fetching again, unless setFirstLoad(true) is called
 * first. Callbacks draw into the viewPager and tabLayout set by the most recent bind, so bind must
 * assign them before any result arrives.
 */
package app.profile;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.getvymo.android.R;
import com.segment.analytics.Properties;

import app.cards.ui.CardPagerAdapter;
import app.config.DataController;
import cache.DataCache;
import api.ResponseCallback;
import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.base.util.ui.VymoCustomViewPager;
import in.lansavik.android.base.view.CustomTabLayout;
import in.lansavik.android.core.models.hello.Card;
import in.lansavik.android.core.models.manager.UserInfoResponse;
import in.lansavik.android.core.models.users.Page;
import in.lansavik.android.core.models.users.ProfileOverview;
import in.lansavik.android.core.network.cache.api.DataCacheException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import userprofile.ProfileFetchTask;

public class UserProfileCard {

    /**
     * If this is null, both callbacks only hide the progress bar and clear loading.
     */
    private final FragmentActivity activity;
    private final String tag = getClass().getName();
    /**
     * Filled by bindPages and emptied by showMessage; a later bind with pages present rebuilds the
     * pager from this list without a network call.
     */
    private final List<Page> pages = new ArrayList<>();
    /**
     * Set by the first bind and cleared by either callback, so a rebind during a pending fetch
     * keeps the spinner visible.
     */
    private boolean loading;
    /**
     * Text for showMessage; when empty, showMessage replaces it with no_data_available.
     */
    private String message;
    /**
     * Only while this is true does bind start a fetch; bind clears it at once.
     */
    private boolean firstLoad = true;

    private VymoCustomViewPager viewPager;

    private CustomTabLayout tabLayout;

    public UserProfileCard(FragmentActivity activity){
        this.activity = activity;
    }

    /**
     * ts records the start time so sendLoadEvent can report how long the request took.
     */
    private void loadUserProfile(final Card card, final ProgressBar progressBar, final TextView errorTextView, Map<String, String> params) {
        long ts = System.currentTimeMillis();
        progressBar.setVisibility(View.VISIBLE);
        // A "user_id" entry in params wins over the current user's code; the same code keys the
        // cache, so the success write and the failure read use one entry.
        final String code;
        if(!Util.isMapEmpty(params) && params.containsKey("user_id")){
            code = params.get("user_id");
        }else{
            code = DataController.getCurrentUser().getCode();
        }
        ResponseCallback<UserInfoResponse> callback = new ResponseCallback<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse userInfoResponse) {
                progressBar.setVisibility(View.GONE);
                loading = false;
                if (activity == null) {
                    return;
                }

                // A null response or an error is sent to onFailure, so these cases also fall back
                // to the cached copy.
                if (userInfoResponse == null) {
                    onFailure("Empty Response!");
                    return;
                }

                if(userInfoResponse.getError() != null){
                    onFailure(userInfoResponse.getError());
                    return;
                }

                // An empty overview list shows no_data_available and skips the cache write,
                // leaving any older cached copy in place.
                if(Util.isListEmpty(userInfoResponse.getProfileOverview())){
                    message = StringUtils.getString(R.string.no_data_available);
                    showMessage(errorTextView);
                    return;
                }

                // A cache write error is only logged; the pages are still bound below.
                try {
                    String key = BaseUrls.getUsersProfileUrlForLocalCache(code);
                    DataCache.getInstance().put(key, userInfoResponse);
                } catch (DataCacheException ce) {
                    Log.e(tag, "onTaskComplete: UserInfoResponse could not be cached offline! " + ce.getMessage() + ce);
                }

                DataController.updateVoCount(userInfoResponse);
                DataController.saveValidationFields(userInfoResponse.getValidationFields());
                bindPages(card, progressBar, errorTextView, userInfoResponse);
                sendLoadEvent(ts, "success");
            }

            @Override
            public void onFailure(String errorMessage) {
                Log.e(tag, "onTaskFailed: userProfile API failed - " + errorMessage);
                progressBar.setVisibility(View.GONE);
                loading = false;
                if (activity == null) {
                    return;
                }
                // The failure event is sent before the cache lookup, so it is reported even when
                // cached data is shown afterwards.
                sendLoadEvent(ts, "Failure");
                try {
                    UserInfoResponse userInfoResponse = DataCache.getInstance().get(BaseUrls.getUsersProfileUrlForLocalCache(code));
                    if (userInfoResponse == null) {
                        message = StringUtils.getString(R.string.no_data_available);
                        showMessage(errorTextView);
                        return;
                    }
                    bindPages(card, progressBar, errorTextView, userInfoResponse);

                } catch (DataCacheException e) {
                    Log.e(tag, "onTaskFailed: offline data could not be loaded for userProfile API - " + e.getMessage());
                    // Only a cache read exception produces the timeout message; a cache miss shows
                    // no_data_available.
                    message = StringUtils.getString(R.string.connection_timeout_err);
                    showMessage(errorTextView);
                }
            }
        };

        new ProfileFetchTask(callback, activity).fetch(code);
    }

    private void setupAdapter() {
        CardPagerAdapter adapter = new CardPagerAdapter(activity, pages);
        viewPager.setAdapter(adapter);
    }

    /**
     * Two indicator drawables are loaded and only the first is painted in the brand color; tabs
     * are hidden for zero or one page, so a single page shows no indicator.
     */
    private void setupIndicator() {
        Drawable drawable = ContextCompat.getDrawable(VymoApplication.getAppContext(), R.drawable.default_indicator);
        Drawable drawable2 = ContextCompat.getDrawable(VymoApplication.getAppContext(), R.drawable.default_indicator);
        UiUtil.paintImageInBrandedColor(drawable);
        tabLayout.setIndicatorDrawables(drawable, drawable2);
        if (pages.size() < 2) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    /**
     * Clearing pages makes a later bind skip the pager branch and show this message again, unless
     * a fetch is pending.
     */
    private void showMessage(TextView errorTextView) {
        pages.clear();
        errorTextView.setVisibility(View.VISIBLE);
        errorTextView.setTextColor(UiUtil.getColor(R.color.vymo_color_primary));
        errorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtil.getDimension(R.dimen.vymo_secondary_text));
        if(TextUtils.isEmpty(message)) {
            message = StringUtils.getString(R.string.no_data_available);
        }
        errorTextView.setText(message);
    }

    /**
     * Every overview is checked; each match clears and refills pages, so the last matching
     * overview is the one shown.
     */
    private void bindPages(Card card, ProgressBar progressbar, TextView errorMessage, UserInfoResponse response) {
        progressbar.setVisibility(View.GONE);
        errorMessage.setVisibility(View.GONE);

        // The error view becomes visible with whatever text it already holds; message is not
        // changed here.
        if (Util.isListEmpty(response.getProfileOverview())) {
            errorMessage.setVisibility(View.VISIBLE);
            return;
        }

        for (ProfileOverview overview : response.getProfileOverview()) {
            if (overview.getCode().equals(card.getCode())) {
                // A matching overview with no pages shows no_data_available and stops the loop.
                if (Util.isListEmpty(overview.getPages())) {
                    message = StringUtils.getString(R.string.no_data_available);
                    showMessage(errorMessage);
                    return;
                }
                pages.clear();
                pages.addAll(overview.getPages());
                setupAdapter();
                setupIndicator();
            }
        }
    }

    /**
     * time_to_load is the elapsed milliseconds; for example ts 1000 and a current time of 1450
     * give 450.
     */
    private void sendLoadEvent(long ts, String desc){
        Properties properties = new Properties();
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "hello");
        properties.put(InstrumentationManager.CustomEventProperties.time_to_load.toString(), (System.currentTimeMillis() - ts));
        properties.put(InstrumentationManager.CustomEventProperties.api_status.toString(), desc);
        InstrumentationManager.trackEvent("User Profile Card Data Loaded", properties);
    }

    /**
     * Looks up the card's views, sets its spacing, then picks one of four paths: first load, reuse
     * stored pages, pending fetch, or message.
     */
    public View bind(View bodyLayout, final Card card, Map<String, String> params) {

        LinearLayout mainContainer = bodyLayout.findViewById(R.id.main_container);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 12dp goes on top and the 8dp value is applied as the bottom margin, not as padding.
        int margin = UiUtil.getDpToPixel(12);
        int padding = UiUtil.getDpToPixel(8);
        layoutParams.setMargins(0,margin,0,padding);
        mainContainer.setLayoutParams(layoutParams);

        RelativeLayout profileCard = bodyLayout.findViewById(R.id.rlUserProfileCard);
        profileCard.setVisibility(View.VISIBLE);

        TextView errorTextView = bodyLayout.findViewById(R.id.tvErrorUserProfileCard);
        ProgressBar progressBar = bodyLayout.findViewById(R.id.progressbarUserProfileCard);
        TextView tvCount = bodyLayout.findViewById(R.id.count);
        tvCount.setVisibility(View.GONE);

        viewPager = bodyLayout.findViewById(R.id.viewPager);
        tabLayout = bodyLayout.findViewById(R.id.tab_layout);
        if (firstLoad) {
            firstLoad = false;
            loading = true;
            loadUserProfile(card, progressBar, errorTextView,params);
        } else if (!Util.isListEmpty(pages)) {
            progressBar.setVisibility(View.GONE);
            setupAdapter();
            setupIndicator();
        } else if (loading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            // No pages and no fetch pending means the last attempt ended in a message, which is
            // shown again.
            progressBar.setVisibility(View.GONE);
            showMessage(errorTextView);
        }

        return bodyLayout;
    }

    /**
     * Passing true makes the next bind fetch the profile again.
     */
    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }
}
