package in.lansavik.android.base.goalsetting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.getvymo.android.R;

import api.ResponseCallback;
import app.config.DataController;
import api.ApiRequest;
import goal.cards.GoalCardAdapter;
import in.lansavik.android.base.util.FilterUtil;
import in.lansavik.android.base.util.PaginationScrollListener;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.goals.GoalCardContext;
import in.lansavik.android.core.models.goals.GoalUserIdRequest;
import in.lansavik.android.core.models.goals.GoalsCardResponse;
import in.lansavik.android.core.models.users.User;

import java.util.ArrayList;

/**
 * Paged list of the goals of the user in the "goals_data" argument (a GoalCardContext as JSON),
 * loaded 10 at a time with that context's filter values. Without the argument, the signed-in
 * user's goals are listed.
 */
public class GoalListFragment extends Fragment implements ResponseCallback<GoalsCardResponse> {

    private static final int PAGE_SIZE = 10;

    private final ArrayList<GoalCardContext> goalCards = new ArrayList<>();
    private GoalCardContext goalCardContext;
    private GoalCardAdapter adapter;
    private ProgressBar progressBar;
    private TextView errorText;
    private SwipeRefreshLayout swipeRefresh;
    private boolean isLoading, isLastPage, reset;
    private int requestCount, resetRequest;
    private int totalItemCount;

    public static GoalListFragment newInstance() {
        return new GoalListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goal_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String goalsData = getArguments() != null ? getArguments().getString("goals_data") : null;
        goalCardContext = TextUtils.isEmpty(goalsData) ? new GoalCardContext()
                : Gson.getInstance().fromJson(goalsData, GoalCardContext.class);
        progressBar = view.findViewById(R.id.progressbar);
        errorText = view.findViewById(R.id.tvError);
        swipeRefresh = view.findViewById(R.id.swipeContainer);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GoalCardAdapter(goalCards, goalCardContext, getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected int getTotalItems() {
                return totalItemCount;
            }

            @Override
            protected boolean isLastItem() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            protected void loadMoreItems() {
                fetchGoals(false);
            }
        });
        swipeRefresh.setOnRefreshListener(() -> fetchGoals(true));
        fetchGoals(true);
    }

    /** A reset asks for the first page again; otherwise the page after the goals already shown. */
    private void fetchGoals(boolean shouldReset) {
        isLoading = true;
        final int request = ++requestCount;
        if (shouldReset) {
            resetRequest = request;
            isLastPage = false;
            progressBar.setVisibility(View.VISIBLE);
        }
        int skip = shouldReset ? 0 : FilterUtil.calculateGoals(goalCards);
        User user = goalCardContext.getUser() != null ? goalCardContext.getUser() : DataController.getUser();
        // Answers to requests made before the latest reset are dropped.
        new ApiRequest(new ResponseCallback<GoalsCardResponse>() {
            @Override
            public void onSuccess(GoalsCardResponse response) {
                if (request >= resetRequest) {
                    reset = shouldReset;
                    GoalListFragment.this.onSuccess(response);
                }
            }

            @Override
            public void onError(String error) {
                if (request >= resetRequest) {
                    GoalListFragment.this.onError(error);
                }
            }

            @Override
            public void onTaskEnd() {
                if (request >= resetRequest) {
                    GoalListFragment.this.onTaskEnd();
                }
            }
        }, getActivity()).fetch(new GoalUserIdRequest(user.getCode()),
                Gson.getInstance().toJson(goalCardContext.getmFilterValues()), skip, PAGE_SIZE);
    }

    @Override
    public void onSuccess(GoalsCardResponse response) {
        if (getActivity() == null) {
            return;
        }
        adapter.removeLoadingCard();
        // On a reset the old goals stay on screen until the new first page arrives.
        if (reset) {
            goalCards.clear();
        }
        ArrayList<GoalCardContext> page = response.getData() != null
                ? new ArrayList<>(response.getData()) : new ArrayList<>();
        FilterUtil.processGoalCards(page, goalCardContext.isUserlist(), goalCardContext.getSource(),
                null, goalCardContext.getFilters(), goalCardContext.getmFilterValues());
        goalCards.addAll(page);
        // The count is the server's total over all pages.
        totalItemCount = response.getCount() != null ? response.getCount() : goalCards.size();
        isLastPage = page.isEmpty() || FilterUtil.calculateGoals(goalCards) >= totalItemCount;
        if (!isLastPage) {
            adapter.addLoadingCard();
        }
        adapter.notifyDataSetChanged();
        errorText.setVisibility(goalCards.isEmpty() ? View.VISIBLE : View.GONE);
        errorText.setText(R.string.no_goals);
    }

    @Override
    public void onError(String error) {
        if (getActivity() == null) {
            return;
        }
        adapter.removeLoadingCard();
        // A failed later page keeps the goals already shown.
        if (goalCards.isEmpty()) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(error);
        }
    }

    @Override
    public void onTaskEnd() {
        isLoading = false;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
        }
    }
}
