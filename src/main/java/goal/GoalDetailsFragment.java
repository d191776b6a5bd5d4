/*
 * Shows the details of one goal in a vertical list with swipe-to-refresh, and acts as the callback
 * for its own details request. onActivityCreated reads the GoalCardContext serialized under
 * goals_data in the arguments and takes the user, filters and filter values from it. It then sets
 * up the views and starts the request. A successful response fills the list with the goal card
 * followed by a deep copy typed goal_chart; an error empties the list and shows the timeout
 * message. The tooltip from GoalViewHolder is dismissed on refresh and when the view is destroyed.
 */
package goal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.getvymo.android.R;
import com.google.android.material.tabs.TabLayout;

import api.ApiRequest;
import app.goals.ui.GoalViewHolder;
import api.ResponseCallback;
import goal.cards.GoalCardAdapter;

import in.lansavik.android.base.util.FilterUtil;
import in.lansavik.android.base.util.MarginItemDecoration;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.goals.GoalCardContext;
import in.lansavik.android.core.models.goals.GoalUserIdRequest;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.utils.CustomCloner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoalDetailsFragment extends Fragment
  implements ResponseCallback<GoalCardContext> {
  private ProgressBar progressBar;
  private TextView errorText;
  private TextView headerText;
  private SwipeRefreshLayout swipeRefresh;
  private RecyclerView recyclerView;
  private GoalCardAdapter adapter;
  /**
   * Backs the adapter; each response clears it first, then success refills it and error leaves it
   * empty.
   */
  private ArrayList<GoalCardContext> cards = new ArrayList<>();
  private GoalCardContext goalCardContext;
  private User user;
  private Map<String, String> filterValues;
  private List<InputFieldType> filters = new ArrayList<>();
  private LinearLayoutManager layoutManager;
  private Consumer<List<InputFieldType>> filterCallback;

  @Nullable
  @Override
  public View onCreateView(
    @NonNull LayoutInflater inflater,
    @Nullable ViewGroup container,
    @Nullable Bundle savedInstanceState
  ) {
    // Inflated without a parent; setupViews looks up the child views later through getView.
    return inflater.inflate(R.layout.fragment_goal_details, null);
  }

  /**
   * Sends the user's code, the incoming goal's assignee id and the filter values as JSON; the
   * result comes back to this fragment's onSuccess or onError.
   */
  private void requestGoalDetails() {
    ApiRequest apiRequest = new ApiRequest(this, getActivity());
    apiRequest.getGoalDetails(
      new GoalUserIdRequest(user.getCode()),
      goalCardContext.getGoalAssigneeId(),
      Gson.getInstance().toJson(filterValues),
      false,
      true,
      "goal_details"
    );
  }

  /**
   * Needs the view and the header argument to exist; the adapter receives the shared cards list
   * and the incoming goalCardContext.
   */
  private void setupViews() {
    progressBar = (ProgressBar) getView().findViewById(R.id.progressbar);
    errorText = (TextView) getView().findViewById(R.id.tvError);
    headerText =
      (TextView) getView().findViewById(R.id.header_title);
    headerText.setText(getArguments().getString("header"));
    swipeRefresh =
      (SwipeRefreshLayout) getView().findViewById(R.id.swipeContainer);

    recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
    layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.addItemDecoration(new MarginItemDecoration(12, 12, 12, 12));
    adapter = new GoalCardAdapter(cards, goalCardContext, getActivity());
    recyclerView.setAdapter(adapter);
    swipeRefresh.setOnRefreshListener(
      new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
          // A refresh first dismisses any open tooltip, then repeats the same request with the
          // same filters.
          GoalViewHolder.dismissTooltip();
          requestGoalDetails();
        }
      }
    );
  }

  /**
   * Only for notification or self-goal screens: renames the host activity's selected tab to the
   * goal definition's name.
   */
  private void updateTabTitle(GoalCardContext goalCardContext) {
    if (getArguments().getBoolean("notification", false) || getArguments().getBoolean("is_self_goal", false)) {
      TabLayout tabLayout = getActivity().findViewById(R.id.tabLayout);
      int currentTabIndex = tabLayout.getSelectedTabPosition();
      TabLayout.Tab tab = tabLayout.getTabAt(currentTabIndex);
      tab.setText(goalCardContext.getGoalDefinitionSettings().getName());
    }
  }

  @Override
  public void onError(String err) {
    if (getActivity() == null) {
      return;
    }
    progressBar.setVisibility(View.GONE);
    swipeRefresh.setRefreshing(false);
    errorText.setText(getString(R.string.connection_timeout_err));
    errorText.setVisibility(View.VISIBLE);
    cards.clear();
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onSuccess(GoalCardContext goals) {
    if (getActivity() == null) {
      return;
    }
    if (
      goals.getGoalAssigneeId() == null &&
      goals.getGoalAssigneeSettings() == null
    ) {
      // Nothing assigned: close the screen
      getActivity().finish();
      return;
    }
    progressBar.setVisibility(View.GONE);
    swipeRefresh.setRefreshing(false);
    errorText.setVisibility(View.GONE);
    cards.clear();
    // Copied from the context the screen was opened with; a false there leaves the response's own
    // flag unchanged.
    if (goalCardContext.isSelfGoal()) {
      goals.setSelfGoal(true);
    }
    cards.add(goals);
    // The host receives the response's filters before the cards are processed.
    if (filterCallback != null) filterCallback.accept(goals.getFilters());

    // Processing uses the filters and values from the opening context, not the ones just passed to
    // filterCallback.
    FilterUtil.processGoalCards(
      cards,
      goals.isUserlist(),
      "goal_details_source",
      null,
      filters,
      filterValues
    );

    // A copy of the card is shown again as the chart
    GoalCardContext clonedObj = (GoalCardContext) CustomCloner.getInstance().deepClone(goals);
    clonedObj.setType("goal_chart");
    cards.add(clonedObj);
    adapter.notifyDataSetChanged();
    updateTabTitle(goals);
    if (cards.size() == 0) {
      errorText.setVisibility(View.VISIBLE);
      errorText.setText(getString(R.string.no_data));
    }
  }

  public void setFilterCallback(Consumer<List<InputFieldType>> callback) {
    this.filterCallback = callback;
  }

  /**
   * The goals_data argument must hold a serialized GoalCardContext; it is parsed here, after the
   * view exists, so setupViews can find its views.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    String goalsDataJSON = getArguments().getString("goals_data");
    goalCardContext =
      Gson.getInstance().fromJson(goalsDataJSON, GoalCardContext.class);
    user = goalCardContext.getUser();
    filters = goalCardContext.getFilters();
    filterValues = goalCardContext.getmFilterValues();
    setupViews();
    progressBar.setVisibility(View.VISIBLE);
    requestGoalDetails();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    GoalViewHolder.dismissTooltip();
  }
}
