/*
 * Shows a card with a horizontally scrolling, paged list of a user's goals or, when the aux flag
 * is set, a static card whose call to action opens the performance tab. `bind` stores the activity
 * and card context, builds the adapter over the shared `goalCards` list and, when asked, resets to
 * the first page and calls `fetchGoals`; `bindListeners` then wires the "view all" tap, the paging
 * scroll listener and the CTA. `fetchGoals` requests 10 goals at an offset, and this class
 * receives the reply in `onSuccess` or `onFailure`. Those callbacks update `goalCards`, the paging
 * fields and the progress and error views, report data through `dataCallback`, and track a load
 * event timed from `requestStartTime`.
 */
package app.goals.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiRequest;
import app.settings.AppConfig;

import com.getvymo.android.R;
import com.segment.analytics.Properties;

import api.ResponseCallback;

import app.ui.model.FragmentEntry;
import app.tracking.journey.JourneyManager;
import app.config.DataController;
import goal.cards.HorizontalGoalAdapter;
import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.common.BaseActivity;
import in.lansavik.android.base.common.EnpsUtil;
import in.lansavik.android.base.goalsetting.GoalListFragment;
import in.lansavik.android.base.goalsetting.GoalsActivity;
import in.lansavik.android.base.main.MainActivityV2;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.navigation.api.InstrumentationManager.CustomEventProperties;
import in.lansavik.android.base.performance.view.PerformanceTabFragment;
import in.lansavik.android.base.userprofile.profilescreen.UserProfileActivity;
import in.lansavik.android.base.util.FilterUtil;
import in.lansavik.android.base.util.PaginationScrollListener;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.goals.GoalCardContext;
import in.lansavik.android.core.models.goals.GoalUserIdRequest;
import in.lansavik.android.core.models.goals.GoalsCardResponse;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.viewmodel.manager.CardViewModel;

import java.util.ArrayList;
import java.util.List;

public class GoalsCardViewHolder extends RecyclerView.ViewHolder
    implements ResponseCallback<GoalsCardResponse> {
  private RelativeLayout goalsCardLayout;
  private TextView errorText;
  private ProgressBar progressBar;
  private LinearLayout mainContainer;
  private TextView cardHeading;
  private TextView countText;
  private RecyclerView recyclerView;
  private ImageView ctaIcon;
  private LinearLayout ctaContainer;
  private LinearLayoutManager layoutManager;
  /**
   * Collects every fetched page. The same list object goes to the adapter and to `dataCallback`.
   */
  private ArrayList<GoalCardContext> goalCards = new ArrayList<>();
  /**
   * `loading` is set by the scroll listener's `loadMoreItems` and cleared by both callbacks.
   * `lastPage` becomes true once the loaded count reaches the server's count.
   */
  private boolean loading = false, lastPage = false;
  /**
   * The server's count from the last success. After a failure it is the loaded size, or one more
   * than that when more pages remain.
   */
  private int totalItems = 0;
  /**
   * While true, `fetchGoals` resets paging state and `onSuccess` clears the list instead of
   * appending to it.
   */
  private boolean firstPage = true;
  private long requestStartTime;
  private java.util.List<InputFieldType> filters;
  /**
   * Receives null when the first page resets the list, then the accumulated list after each
   * response that has data.
   */
  private Consumer<java.util.List<GoalCardContext>> dataCallback;
  private Activity activity;
  private HorizontalGoalAdapter adapter;
  private GoalCardContext goalCardContext;

  public GoalsCardViewHolder(
      View itemView, Consumer<java.util.List<GoalCardContext>> dataCallback) {
    super(itemView);
    goalsCardLayout = (RelativeLayout) itemView.findViewById(R.id.rlGoalsCard);
    errorText = (TextView) itemView.findViewById(R.id.tvError);
    progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
    mainContainer = (LinearLayout) itemView.findViewById(R.id.main_container);
    cardHeading = (TextView) itemView.findViewById(R.id.card_heading);
    ctaIcon = (ImageView) itemView.findViewById(R.id.iv_goals_cta);
    countText = (TextView) itemView.findViewById(R.id.count);
    recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
    ctaContainer = (LinearLayout) itemView.findViewById(R.id.containerGoalsCardCta);

    // Replaces the container's params with fresh ones that have zero margins.
    ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    params.setMargins(0, 0, 0, 0);
    mainContainer.setLayoutParams(params);
    countText.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());

    this.dataCallback = dataCallback;

    // The aux flag fixes the layout here. The layout manager is created only when the flag is off,
    // which is also the only case where the paging listener that uses it is added.
    if (!AppConfig.isAuxFlagEnabled()) {
      goalsCardLayout.setVisibility(View.VISIBLE);

      countText.setText(
          VymoApplication.getAppContext().getString(R.string.view_all_without_count));
      // Hidden until the first successful response makes it visible.
      countText.setVisibility(View.GONE);

      layoutManager = new LinearLayoutManager(recyclerView.getContext(), RecyclerView.HORIZONTAL, false);
      recyclerView.setLayoutManager(layoutManager);
      recyclerView.setItemAnimator(new DefaultItemAnimator());
    } else {
      ctaContainer.setVisibility(View.VISIBLE);
      cardHeading.setText(R.string.goals);
      countText.setVisibility(View.VISIBLE);
      countText.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
      countText.setText(R.string.explore_now);
    }
  }

  private void bindListeners() {
    if (!AppConfig.isAuxFlagEnabled()) {
      countText.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Bundle bundle = new Bundle();
              bundle.putString("journey_type", "goal_list");
              bundle.putString("journey_start", "card_click");
              JourneyManager.getInstance().startPlainJourney(bundle);
              Properties properties = new Properties();
              properties.put(CustomEventProperties.vymo_id.toString(), goalCardContext.getUser().getVymoId());
              // The screen is `coach_dashboard` when the card's user is the logged-in user, and
              // `user_profile` otherwise.
              if (goalCardContext.getUser().getCode().equals(DataController.getUser().getCode())) {
                properties.put(CustomEventProperties.screen.toString(), "coach_dashboard");
              } else {
                properties.put(CustomEventProperties.screen.toString(), "user_profile");
              }
              properties.put(CustomEventProperties.vymo_id.toString(), goalCardContext.getUser().getVymoId());
              properties.put(CustomEventProperties.regions_length.toString(), goalCardContext.getUser().getRegionsLength());
              InstrumentationManager.trackEvent("Goal Drilldown Clicked", properties);
              Intent intent = new Intent(activity, GoalsActivity.class);
              // The card is sent as a non-user-list card carrying the filters from the latest
              // response, with subordinates cleared before it is serialized.
              goalCardContext.setUserlist(false);
              goalCardContext.setFilters(filters);
              goalCardContext.getUser().setSubordinates(null);
              intent.putExtra("goals_data", Gson.getInstance().toJson(goalCardContext));
              intent.putExtra("screen_rendered_event_on_destroy", true);
              intent.putExtra("end_journey_on_destory", true);
              // Same choice as the item row: in the new view on `main_activity_v2` a
              // `GoalListFragment` is posted on the bus, otherwise `GoalsActivity` starts.
              if(DataController.isNewViewEnabled() && FilterUtil.getScreenName(activity).equals("main_activity_v2")){
                Fragment fragment = new GoalListFragment();
                fragment.setArguments(intent.getExtras());
                de.greenrobot.event.EventBus.getDefault().post(new FragmentEntry(fragment, false, true, true));
              }else {
                activity.startActivity(intent);
              }
            }
          });
      recyclerView.addOnScrollListener(
          new PaginationScrollListener(layoutManager) {
            @Override
            protected int getTotalItems() {
              return totalItems;
            }

            @Override
            protected boolean isLastItem() {
              return lastPage;
            }

            @Override
            public boolean isLoading() {
              return loading;
            }

            @Override
            protected void loadMoreItems() {
              // Clearing `firstPage` makes `fetchGoals` take its offset from the loaded cards and
              // makes `onSuccess` append rather than clear.
              loading = true;
              firstPage = false;
              fetchGoals();
            }
          });
    } else {
      countText.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // In aux mode the count tap behaves like the CTA: `MainActivityV2` gets the
              // performance tab through the bus, and any other activity shows a toast.
              if(activity instanceof MainActivityV2) {
                de.greenrobot.event.EventBus.getDefault().post(new FragmentEntry(new PerformanceTabFragment(), false, false, false));
              } else {
                Toast.makeText(
                        activity, StringUtils.getString(R.string.goals_card_cta_text), Toast.LENGTH_SHORT)
                        .show();
              }
            }
          });
    }

    // This CTA handler is installed whether the aux flag is on or off.
    ctaContainer.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if(activity instanceof MainActivityV2) {
              de.greenrobot.event.EventBus.getDefault().post(new FragmentEntry(new PerformanceTabFragment(), false, false, false));
            } else {
              Toast.makeText(
                      activity, StringUtils.getString(R.string.goals_card_cta_text), Toast.LENGTH_SHORT)
                      .show();
            }
          }
        });
  }

  /**
   * `time_to_load` is the milliseconds since the last `fetchGoals` call; user properties are added
   * only when the card has a user.
   */
  private void trackLoadEvent(String apiStatus) {
    Properties properties = new Properties();
    properties.put(
        CustomEventProperties.time_to_load.toString(),
        System.currentTimeMillis() - requestStartTime);
    properties.put(CustomEventProperties.api_status.toString(), apiStatus);
    if (goalCardContext.getUser() != null) {
      properties.put(CustomEventProperties.vymo_id.toString(), goalCardContext.getUser().getVymoId());
      properties.put(CustomEventProperties.regions_length.toString(), goalCardContext.getUser().getRegionsLength());
      if (goalCardContext.getUser().getCode().equals(DataController.getUser().getCode())) {
        properties.put(CustomEventProperties.screen.toString(), "coach_dashboard");
      } else {
        properties.put(CustomEventProperties.screen.toString(), "user_profile");
      }
    }
    InstrumentationManager.trackEvent("Goal Card Data Loaded", properties);
  }

  /**
   * Needs `goalCardContext` and `activity` from `bind`. The card user's code selects whose goals
   * are requested, 10 at a time, with this object as the callback.
   */
  private void fetchGoals() {
    requestStartTime = System.currentTimeMillis();
    int offset = 0;
    // The first page starts at offset 0 with the flags and count reset and the progress bar shown.
    // Later pages take their offset from `FilterUtil.calculateGoals` over the cards already
    // loaded.
    if (firstPage) {
      loading = false;
      lastPage = false;
      totalItems = 0;
      progressBar.setVisibility(View.VISIBLE);
    } else {
      offset = FilterUtil.calculateGoals(goalCards);
    }
    String userId = goalCardContext.getUser().getCode();
    ApiRequest apiRequest = new ApiRequest(this, activity);
    apiRequest.fetch(new GoalUserIdRequest(userId), null, offset, 10);
  }

  @Override
  public void onFailure(String reason) {
    loading = false;
    progressBar.setVisibility(View.GONE);

    // With nothing loaded, the timeout message replaces the list. Otherwise only `totalItems`
    // changes, for example 10 cards and `lastPage` false give 11, while 10 cards with `lastPage`
    // true give 10.
    if (Util.isListEmpty(goalCards)) {
      errorText.setVisibility(View.VISIBLE);
      errorText.setTextColor(getContext().getResources().getColor(R.color.vymo_color_primary));
      errorText.setTextSize(
          TypedValue.COMPLEX_UNIT_PX,
          getContext().getResources().getDimension(R.dimen.vymo_secondary_text));
      errorText.setText(StringUtils.getString(R.string.connection_timeout_err));
    } else {
      totalItems = lastPage ? goalCards.size() : goalCards.size() + 1;
    }

    trackLoadEvent("Failure");
  }

  /**
   * Returns the activity from the latest `bind`, or null before the first one.
   */
  public Context getContext() {
    return activity;
  }

  @Override
  public void onSuccess(GoalsCardResponse goalsCardResponse) {
    // A null response is handled as a failure with the generic error string.
    if (goalsCardResponse == null) {
      onFailure(StringUtils.getString(R.string.error));
      return;
    }
    progressBar.setVisibility(View.GONE);
    errorText.setVisibility(View.GONE);
    // The loading placeholder is removed before new cards are added and is added again below only
    // if more pages remain.
    adapter.removeLoadingCard();
    loading = false;
    if (firstPage) {
      goalCards.clear();
      dataCallback.accept(null);
    }
    if (goalsCardResponse.getData() != null) {
      goalCards.addAll(goalsCardResponse.getData());
      dataCallback.accept(goalCards);
    }
    // Both the count and the filters are overwritten by each response, including later pages.
    totalItems = goalsCardResponse.getCount();
    filters = goalsCardResponse.getFilters();
    countText.setVisibility(View.VISIBLE);

    // Processing runs over the whole accumulated list each time, not just the new page, before the
    // list is handed to the adapter.
    FilterUtil.processGoalCards(goalCards, goalCardContext.isUserlist(), goalCardContext.getSource(), null, null, null);
    adapter.setCards(goalCards);

    // For example, 10 loaded cards against a count of 25 add a loading card and keep paging, while
    // 25 of 25 mark the last page.
    if (goalCards.size() < totalItems) {
      adapter.addLoadingCard();
      lastPage = false;
    } else {
      lastPage = true;
    }

    // An empty result shows `no_goals` and hides the count inside `UserProfileActivity`; in any
    // other activity the whole container is hidden.
    if (goalCards.size() == 0) {
      trackLoadEvent("No Goals Assigned");
      if (activity instanceof UserProfileActivity) {
        countText.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
        errorText.setTextColor(getContext().getResources().getColor(R.color.vymo_color_primary));
        errorText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                getContext().getResources().getDimension(R.dimen.text_size_10sp));
        errorText.setText(StringUtils.getString(R.string.no_goals));
      } else {
        mainContainer.setVisibility(View.GONE);
      }
    } else {
      trackLoadEvent("success");
      // Only a non-empty result triggers the eNPS event, with the activity cast to `BaseActivity`.
      if(getContext()!=null)
      EnpsUtil
              .triggerEnpsEvent(((BaseActivity)getContext()));
    }
  }

  public void bind(CardViewModel model, Activity activity, List<GoalCardContext> dataList, boolean checkFirstPage) {
    this.activity = activity;
    goalCardContext = model.getGoalCardContext();
    if (!AppConfig.isAuxFlagEnabled()) {
      // Cached `dataList` seeds `goalCards` only while the list is still empty, so a rebind shows
      // earlier data even when no new fetch runs.
      if (!Util.isListEmpty(dataList) && Util.isListEmpty(goalCards)) {
        goalCards.addAll(dataList);
      }
      cardHeading.setText(goalCardContext.getTitle());
      adapter = new HorizontalGoalAdapter(goalCards, activity, true);
      recyclerView.setAdapter(adapter);
      // `checkFirstPage` forces a reset and a fresh first-page fetch. In aux mode neither the
      // adapter nor a fetch is set up, and only listeners are bound.
      if (checkFirstPage) {
        firstPage = true;
        fetchGoals();
      }
    }
    bindListeners();
  }

}
