/*
 * Loads and renders a user's profile card. bind records the activity, card, start time and user
 * code, shows the manager name from the card context and starts a CardDataFetcher with this holder
 * as callback. onSuccess caches any response that has a name and renders it. onFailure renders the
 * cached response for the same user code if one exists, otherwise an error, and then reports an
 * analytics event. bindUserInfo decides each row's visibility mainly by whether the profile
 * belongs to the signed-in user, and the ID-card button fetches a digital ID card and opens it in
 * a viewer.
 */
package app.cardholder;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import app.config.ConfigAccessor;
import app.config.DataController;
import app.databinding.UserDescriptionBinding;
import app.offlinesync.UserHierarchySync;
import cache.DataCache;
import app.cardholder.data.CardDataFetcher;
import api.ResponseCallback;
import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.buttons.ButtonLayout;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.photo.ImageUtil;
import in.lansavik.android.base.showmoretextview.ShowMoreTextView;
import in.lansavik.android.base.userprofile.profilescreen.UserProfileActivity;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.docs.Content;
import in.lansavik.android.core.models.docs.ContentMetadata;
import in.lansavik.android.core.models.manager.DigitalIdCard;
import in.lansavik.android.core.models.manager.UserDescriptionContainer;
import in.lansavik.android.core.models.manager.UserDetail;
import in.lansavik.android.core.models.manager.UserInfoResponse;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.models.viewmodel.manager.CardViewModel;
import in.lansavik.android.core.network.cache.api.DataCacheException;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import com.segment.analytics.Properties;

import user360.UserViewBuilder;

import java.util.Map;

public class UserInfoCardHolder extends RecyclerView.ViewHolder implements ResponseCallback<UserInfoResponse> {
    /**
     * Log tag, the fully qualified class name.
     */
    private final String tag = UserInfoCardHolder.class.getName();
    private final LinearLayout descriptionContainer;
    private RelativeLayout cardActionLayout;
    private RelativeLayout empIdLayout;
    private RelativeLayout designationLayout;
    private RelativeLayout lastActivityLayout;
    private RelativeLayout loggedInStatusLayout;
    private RelativeLayout locationIssueLayout;
    private RelativeLayout managerLayout;
    private RelativeLayout lastSeenLayout;
    private RelativeLayout middleLayout;
    private RelativeLayout userImageLayout;
    private TextView errorView;
    private ProgressBar progressBar;
    private TextView initialsView;
    private TextView nameView;
    private TextView loggedInStatusView;
    private ShowMoreTextView locationIssueView;
    private TextView lastSeenView;
    private TextView managerNameView;
    private TextView empIdView;
    private TextView designationView;
    private TextView lastActivityView;
    private ImageView empIdIcon;
    private ImageView designationIcon;
    private ImageView loggedInStatusIcon;
    private ImageView managerIcon;
    private ImageView lastActivityIcon;
    private RelativeLayout statusLayout;
    private TextView statusView;
    private RelativeLayout countLayout;
    private TextView subordinateCountView;
    private ImageView countIcon;
    private final LinearLayout cardActionContainer;
    private Activity activity;
    /**
     * Set in bind before the fetch starts; both callbacks build their cache key from it, so
     * success writes and failure reads use the same entry.
     */
    private String userCode;
    /**
     * Taken in bind; onFailure subtracts it from the current time to report how long the failed
     * load took, in milliseconds.
     */
    private long startTimeMillis;
    private CardViewModel cardViewModel;
    private AppCompatImageButton idCardButton;

    public UserInfoCardHolder(View view) {
        super(view);
        errorView = view.findViewById(R.id.tvError);
        progressBar = view.findViewById(R.id.progressbar);
        initialsView = view.findViewById(R.id.tvUserImage);
        nameView = view.findViewById(R.id.tvUserName);
        loggedInStatusView = view.findViewById(R.id.tvLoggedInStatus);
        locationIssueView = view.findViewById(R.id.tvLocationIssue);
        lastSeenView = view.findViewById(R.id.tvLastSeen);
        managerNameView = view.findViewById(R.id.tvManagerName);
        empIdView = view.findViewById(R.id.tvEmpIDName);
        designationView = view.findViewById(R.id.tvDesignationName);
        lastActivityView = view.findViewById(R.id.tvLastActivity);
        userImageLayout = view.findViewById(R.id.userImage);
        middleLayout = view.findViewById(R.id.middle_layout);
        locationIssueLayout = view.findViewById(R.id.rlLocationIssue);
        lastSeenLayout = view.findViewById(R.id.rlLastSeen);
        managerLayout = view.findViewById(R.id.rlManagerView);
        designationLayout = view.findViewById(R.id.rl_designation);
        loggedInStatusLayout = view.findViewById(R.id.rl_logged_in_status);
        empIdLayout = view.findViewById(R.id.rl_emp_id);
        lastActivityLayout = view.findViewById(R.id.rlLastActivity);
        cardActionLayout = view.findViewById(R.id.rl_card_action_container);
        cardActionContainer = view.findViewById(R.id.card_action_container);
        descriptionContainer = view.findViewById(R.id.description_ll);
        empIdIcon = view.findViewById(R.id.imgEmpID);
        designationIcon = view.findViewById(R.id.imgDesignation);
        loggedInStatusIcon = view.findViewById(R.id.imgLoggedInStatus);
        managerIcon = view.findViewById(R.id.imgManager);
        lastActivityIcon = view.findViewById(R.id.imgLastActivity);
        statusLayout = (RelativeLayout) view.findViewById(R.id.rl_status);
        statusView = (TextView) view.findViewById(R.id.tv_status);
        countLayout = (RelativeLayout) view.findViewById(R.id.count_ll);
        subordinateCountView = (TextView) view.findViewById(R.id.subordinate_count_tv);
        countIcon = (ImageView) view.findViewById(R.id.count_iv);
        idCardButton = (AppCompatImageButton) view.findViewById(R.id.id_card_button);
        // The circle behind the initials is tinted once here, not on each bind.
        tintBackground(userImageLayout, UiUtil.getColor(R.color.circular_bg_color));
    }

    /**
     * Installs a fresh listener each time it runs, replacing the previous one; bindUserInfo calls
     * it at its end, so before any user info is bound the button has no listener set by this
     * class.
     */
    private void setupIdCardButton() {
        idCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(tag, "fetch Digital Id card");
                loadDigitalIdCard();
            }
        });
    }

    /**
     * Changes the view's existing background in place, picking the colour setter that matches the
     * drawable's concrete type; a background of any other type, or none, is left as is.
     */
    private void tintBackground(View v, int color) {
        Drawable drawable = v.getBackground();
        if (drawable instanceof ShapeDrawable) {
            ShapeDrawable shapeDrawable = (ShapeDrawable) drawable;
            shapeDrawable.getPaint().setColor(color);
        } else if (drawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            gradientDrawable.setColor(color);
        } else if (drawable instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) drawable;
            colorDrawable.setColor(color);
        }
    }

    /**
     * Hides the whole detail block and shows only the message; it does not touch the progress bar,
     * so callers hide that first.
     */
    private void showError(String message) {
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
        middleLayout.setVisibility(View.GONE);
    }

    /**
     * Failure is only logged, and the viewer opens only when the response carries data with blob
     * details holding at least one item; the first item's mime type is used for the whole content.
     */
    private void loadDigitalIdCard() {
        new CardDataFetcher(new ResponseCallback<DigitalIdCard>() {
            @Override
            public void onFailure(String message) {
                Log.d(tag, "Failed to fetch Digital Id card");
            }

            @Override
            public void onSuccess(DigitalIdCard response) {
                if (response != null && response.getData() != null && response.getData().getBlobDetails() != null && !Util.isListEmpty(response.getData().getBlobDetails().getItems())) {
                    Log.d(tag, "Digital Id card is available");
                    String mime = response.getData().getBlobDetails().getItems().get(0).getMime();
                    ContentMetadata contentMetadata = new ContentMetadata();
                    contentMetadata.setAllowedActions(response.getData().getAllowedActions());
                    contentMetadata.setBlobDetails(response.getData().getBlobDetails());
                    contentMetadata.setMimetype(mime);
                    Content content = new Content();
                    // The content is named after the signed-in user and coded with
                    // DataController's cached key value, not taken from the card's user.
                    content.setCode(DataController.getCachedKeyValue());
                    content.setName(DataController.getUser().getName());
                    content.setContentMetadata(contentMetadata);
                    ImageUtil.openInViewerWithContent(activity, content.getContentMetadata().getMimetype(), content.getContentMetadata().getUri(), content.getName(), null, null, null, content);
                } else {
                    Log.d(tag, "Digital Id card is not available");
                }
            }
        }, activity).fetchDigitalIdCard();
    }

    private void bindCardActions(UserInfoResponse userInfoResponse) {
        // Buttons are built for the user in the card context, in the old button layout style;
        // bindUserInfo calls this only for other users.
        UserViewBuilder.INSTANCE.addButtonList(cardActionContainer, userInfoResponse, activity, cardViewModel.getCardContext().getUser(), ButtonLayout.ButtonLayoutType.OLD_UI);
    }

    private void bindUserInfo(UserInfoResponse info) {
        // The profile is the signed-in user's own when the codes match; most rows below are shown
        // or hidden on this flag.
        boolean loggedInUser = info.getCode().equals(DataController.getUser().getCode());
        // The location reason starts collapsed to two lines, with its show-more and show-less
        // links in the branded primary colour.
        locationIssueView.setCollapse(true);
        locationIssueView.setShowMoreColor(UiUtil.getBrandedPrimaryColorWithDefault());
        locationIssueView.setShowLessTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
        locationIssueView.setShowingLine(2);
        progressBar.setVisibility(View.GONE);
        middleLayout.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        nameView.setText(info.getName());
        // The initial is the first character of the name, upper-cased, so "asha" shows "A".
        String intialString = info.getName().substring(0, 1).toUpperCase();
        initialsView.setText(intialString);
        long lastActivityTime = info.getMetrics().getLast_activity_time();
        lastActivityLayout.setVisibility(View.VISIBLE);
        // A zero time means no recorded activity and shows the not-available string; otherwise the
        // date uses the not-current-year format, swapped for the date-time format when the time
        // falls in the current year.
        if (lastActivityTime == 0) {
            lastActivityView.setText(activity.getString(R.string.na));
        } else {
            String lastActivityDateTime = DateUtil.getDateByCategory("meeting_date_not_in_curr_year", lastActivityTime);
            if (DateUtil.isSameYear(lastActivityTime)) {
                lastActivityDateTime = DateUtil.getDateByCategory("meeting_date_time_in_curr_year", lastActivityTime);
            }
            lastActivityView.setText(lastActivityDateTime);
        }

        // The row made visible above is hidden again for the own profile, so last activity appears
        // only for other users.
        if (loggedInUser) {
            lastActivityLayout.setVisibility(View.GONE);
        }

        if (loggedInUser) {
            loggedInStatusLayout.setVisibility(View.GONE);
        } else {
            loggedInStatusLayout.setVisibility(View.VISIBLE);
            // Logged in gives green with the logged-in text; otherwise the icon is red with the
            // not-logged-in text, changed to logged-out when the last activity was today, so a
            // user active this morning but no longer logged in reads as logged out.
            if (info.getMetrics().isLogged_in()) {
                tintBackground(loggedInStatusIcon, UiUtil.getColor(R.color.manager_card_green));
                loggedInStatusView.setText(activity.getString(R.string.logged_in));
            } else {
                tintBackground(loggedInStatusIcon, UiUtil.getColor(R.color.manager_card_red));
                loggedInStatusView.setText(activity.getString(R.string.not_logged_in));
                if (lastActivityTime != 0 && DateUtil.isItToday(lastActivityTime)) {
                    loggedInStatusView.setText(activity.getString(R.string.logged_out));
                }
            }
        }

        String locationIssue = info.getMetrics().getLocationIssuesReason();
        // The reason shows only for another user who is flagged with a location issue and has a
        // non-empty reason.
        if (!loggedInUser && info.getMetrics().isLocation_issue() && !TextUtils.isEmpty(locationIssue)) {
            locationIssueLayout.setVisibility(View.VISIBLE);
            locationIssueView.setText(locationIssue);
        } else {
            locationIssueLayout.setVisibility(View.GONE);
        }

        long lastSeenTime = info.getMetrics().getLast_location_on();
        // Shown only for another user with a positive last-location time, as the last-seen label,
        // a space, then the date chosen the same way as for last activity.
        if (!loggedInUser && lastSeenTime > 0) {
            String dateTime = DateUtil.getDateByCategory("meeting_date_not_in_curr_year", lastSeenTime);
            if (DateUtil.isSameYear(lastSeenTime)) {
                dateTime = DateUtil.getDateByCategory("meeting_date_time_in_curr_year", lastSeenTime);
            }
            lastSeenLayout.setVisibility(View.VISIBLE);
            String lastSeen = activity.getString(R.string.last_seen) + " " + dateTime;
            lastSeenView.setText(lastSeen);
        } else {
            lastSeenLayout.setVisibility(View.GONE);
        }

        // The code is written into the employee ID row, but the row itself stays hidden.
        empIdView.setText(info.getCode());
        empIdLayout.setVisibility(View.GONE);
        Map<String, String> inputsMap = info.getInputsMap();
        // Designation appears only on the own profile and only when the inputs map holds a "role"
        // entry.
        if (loggedInUser && !Util.isMapEmpty(inputsMap) && inputsMap.get("role") != null) {
            designationLayout.setVisibility(View.VISIBLE);
            designationView.setText(inputsMap.get("role"));
        } else {
            designationLayout.setVisibility(View.GONE);
        }

        // The action row is visible only for other users, matching the bindCardActions call below.
        if (loggedInUser) {
            cardActionLayout.setVisibility(View.GONE);
        } else {
            cardActionLayout.setVisibility(View.VISIBLE);
        }

        // The status text, background and text colour follow the disabled flag: false gives the
        // active style in light and dark green, true the inactive style with white text.
        if (info.getDisabled() == false) {
            statusView.setText(R.string.active_status);
            Drawable originalBackground = ContextCompat.getDrawable(VymoApplication.getAppContext(), R.drawable.rounded_corner_red_background);
            UiUtil.setDrawable(statusLayout, UiUtil.getBackgroundDrawableAfterApplyingColor(originalBackground, UiUtil.getColor(R.color.green_light)));
            statusView.setTextColor(UiUtil.getColor(R.color.green_dark));
        } else if (info.getDisabled() == true) {
            statusView.setText(R.string.inactive_status);
            Drawable originalBackground = ContextCompat.getDrawable(VymoApplication.getAppContext(), R.drawable.inactive_status_bg);
            UiUtil.setDrawable(statusLayout, UiUtil.getBackgroundDrawableAfterApplyingColor(originalBackground, UiUtil.getColor(R.color.inactive_status_bg_color)));
            statusView.setTextColor(UiUtil.getColor(R.color.white));
        }
        // The status section is always hidden.
        statusLayout.setVisibility(View.GONE);
        // A minimal User carrying code, name and region is the lookup key for the user's
        // hierarchy; the own profile never shows the count badge.
        User user = new User();
        user.setCode(info.getCode());
        user.setName(info.getName());
        user.setRegion(info.getRegion());
        User userLevelHierarchy = UserHierarchySync.getInstance().getTopLevelHierarchy(user);
        if (loggedInUser) {
            countLayout.setVisibility(View.GONE);
        } else if (userLevelHierarchy != null && userLevelHierarchy.getSubordinates().size() > 0) {
            // The badge shows the subordinate count, so three subordinates read "3"; its
            // background is cast to GradientDrawable, so the count_ll view must have that
            // background type or the cast throws.
            countLayout.setVisibility(View.VISIBLE);
            ((GradientDrawable) countLayout.getBackground()).setColor(UiUtil.getBrandedPrimaryColorWithDefault());
            Drawable wrap = UiUtil.paintImageDrawable(countIcon.getDrawable(), UiUtil.getColor(R.color.white));
            countIcon.setImageDrawable(wrap);
            subordinateCountView.setText(String.valueOf(userLevelHierarchy.getSubordinates().size()));
        }
        // A non-empty description is written directly to the description text view; an empty or
        // null one hides the container.
        if (!TextUtils.isEmpty(info.getDescription())) {
            descriptionContainer.setVisibility(View.VISIBLE);
            ((CustomTextView) descriptionContainer.findViewById(R.id.description)).setText(info.getDescription());
        } else {
            descriptionContainer.setVisibility(View.GONE);
        }

        // If the container was inflated with data binding, the binding also gets the description
        // wrapped in a UserDescriptionContainer, even when it is empty.
        UserDescriptionBinding userDescription = DataBindingUtil.getBinding(descriptionContainer);
        if (userDescription != null) {
            userDescription.setUserDescription(new UserDescriptionContainer(info.getDescription()));
        }

        // The ID-card button is offered only on the own profile and only when the config enables
        // ID cards.
        if (loggedInUser && ConfigAccessor.isIdCardEnabled()) {
            idCardButton.setVisibility(View.VISIBLE);
        } else {
            idCardButton.setVisibility(View.GONE);
        }

        // When DataController.isBvbClient() is true, the manager is the second-to-last entry of
        // the region hierarchy, so ["A", "B", "C"] gives "B"; with fewer than two entries it shows
        // not-available.
        if (DataController.isBvbClient()) {
            if (Util.isListEmpty(info.getRegionHierachy()) || (info.getRegionHierachy().size() - 2) < 0) {
                managerNameView.setText(StringUtils.getString(R.string.na));
            } else {
                managerNameView.setText(info.getRegionHierachy().get(info.getRegionHierachy().size() - 2));
            }
        }
        // A non-empty manager name from the response overrides both the region-hierarchy value and
        // the name set in bind; the row's visibility stays the one bind chose.
        if (!TextUtils.isEmpty(info.getManagerName())) {
            managerNameView.setText(info.getManagerName());
        }

        if (!loggedInUser) {
            bindCardActions(info);
        }
        setupIdCardButton();
    }


    /**
     * Rebuilds the card from the response an earlier onSuccess cached for the same user code; a
     * cached entry with a name is bound exactly like fresh data, while a missing or nameless
     * entry, or a cache error, shows the timeout message.
     */
    @Override
    public void onFailure(String message) {
        progressBar.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        try {
            UserInfoResponse info = (UserInfoResponse) DataCache.getInstance().get(BaseUrls.getUsersInfoUrlForLocalCache(userCode, true));
            if (info != null && info.getName() != null) {
                bindUserInfo(info);
            } else {
                showError(StringUtils.getString(R.string.connection_timeout_err));
            }
        } catch (DataCacheException e) {
            Log.e(tag, "onTaskFailed: " + e.getMessage(), e);
            showError(StringUtils.getString(R.string.connection_timeout_err));
        }

        // Only the failure path reports this event: elapsed milliseconds since bind, success set
        // to false, the card type, the user's id when the card carries a user, and a fixed screen
        // name.
        Properties props = new Properties();
        props.put(InstrumentationManager.CustomEventProperties.time_to_load.toString(), System.currentTimeMillis() - startTimeMillis);
        props.put(InstrumentationManager.CustomEventProperties.success.toString(), false);
        props.put(InstrumentationManager.Coach.card_type.toString(), cardViewModel.getCardContext().getType());
        if (cardViewModel.getCardContext().getUser() != null) {
            props.put(InstrumentationManager.CustomEventProperties.vymo_id.toString(), cardViewModel.getCardContext().getUser().getVymoId());
        }
        props.put(InstrumentationManager.CustomEventProperties.screen.toString(), "user_profile");
        InstrumentationManager.trackEvent("Coach Card Data Loaded", props);
    }

    @Override
    public void onSuccess(UserInfoResponse info) {
        // A response without a name shows the no-data message and is not cached; a cache write
        // error is only logged and the fresh data is still bound.
        progressBar.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        if (info.getName() != null) {
            try {
                DataCache.getInstance().put(BaseUrls.getUsersInfoUrlForLocalCache(userCode, true), info);
            } catch (DataCacheException e) {
                Log.e(tag, "onTaskComplete: " + e.getMessage(), e);
            }
            bindUserInfo(info);
        } else {
            showError(StringUtils.getString(R.string.no_data));
        }
    }

    /**
     * Must run before any callback, since it sets the card, activity, user code and start time
     * they all read. The manager row comes from the card context here and may be overwritten by
     * bindUserInfo; the progress bar shows while loading unless the host is UserProfileActivity.
     */
    public void bind(Activity activity, CardViewModel cardViewModel) {
        this.cardViewModel = cardViewModel;
        startTimeMillis = System.currentTimeMillis();
        this.activity = activity;
        if (cardViewModel.getCardContext().getManager() != null && !TextUtils.isEmpty(cardViewModel.getCardContext().getManager().getName())) {
            managerLayout.setVisibility(View.VISIBLE);
            managerNameView.setText(cardViewModel.getCardContext().getManager().getName());
        } else {
            managerLayout.setVisibility(View.GONE);
        }
        if (activity instanceof UserProfileActivity) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
        userCode = cardViewModel.getCardContext().getUserCode();
        // The holder itself receives the result, so onSuccess or onFailure runs later against
        // whatever fields the most recent bind set.
        CardDataFetcher cardDataFetcher = new CardDataFetcher(this, activity);
        cardDataFetcher.fetchUserDetail(new UserDetail(userCode, true));
    }
}
