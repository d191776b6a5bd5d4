/*
 * Binds one collapsible group of goal cards, with a title row and a nested list of the goals that
 * belong to the group. bind finds the group name for the position in typeMap, uses that name to
 * get the group's goals from typeGoalMap, and gives them to a new GoalCardAdapter together with
 * the full goal list and the current goal context. The title and both arrow buttons share one
 * click handler, which toggles the sub-layout and swaps which arrow is visible.
 */
package app.goals.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import goal.cards.GoalCardAdapter;
import in.lansavik.android.base.util.MarginItemDecoration;
import in.lansavik.android.core.models.goals.GoalCardContext;

import java.util.ArrayList;
import java.util.Map;

public class GoalGroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView titleView;
    private RelativeLayout subLayout;
    private RecyclerView groupRecycler;
    private ImageView collapseButton, expandButton;

    public GoalGroupViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tvGroupTitle);
        groupRecycler = (RecyclerView) itemView.findViewById(R.id.goal_group_recycler);
        collapseButton = (ImageView) itemView.findViewById(R.id.collapse_btn);
        expandButton = (ImageView) itemView.findViewById(R.id.expand_btn);
        subLayout = (RelativeLayout) itemView.findViewById(R.id.sub_rl);
        titleView.setOnClickListener(this);
        collapseButton.setOnClickListener(this);
        expandButton.setOnClickListener(this);
         // The margin decoration is added once per holder here, so rebinding the holder does not
         // add the spacing again.
         groupRecycler.addItemDecoration(new MarginItemDecoration(0, 12, 0, 12));
    }

    /**
     * Each bind creates a new layout manager and a new adapter for the nested list. If the name
     * found for the position has no entry in typeGoalMap, the adapter receives null.
     */
    public void bind(ArrayList<GoalCardContext> goals, Map<Integer, String> typeMap, Map<String, ArrayList<GoalCardContext>> typeGoalMap, int position, Activity activity, GoalCardContext goalCardContext) {
        titleView.setText(typeMap.get(position));
        ArrayList<GoalCardContext> temp = typeGoalMap.get(typeMap.get(position));
        groupRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        groupRecycler.setItemAnimator(new DefaultItemAnimator());
        GoalCardAdapter adapter = new GoalCardAdapter(temp, goals, goalCardContext, activity);
        groupRecycler.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Visibility is checked against VISIBLE and GONE only, so a sub-layout set to INVISIBLE is
        // left unchanged.
        if (subLayout.getVisibility() == View.VISIBLE) {
            subLayout.setVisibility(View.GONE);
            collapseButton.setVisibility(View.GONE);
            expandButton.setVisibility(View.VISIBLE);
        } else if (subLayout.getVisibility() == View.GONE) {
            subLayout.setVisibility(View.VISIBLE);
            collapseButton.setVisibility(View.VISIBLE);
            expandButton.setVisibility(View.GONE);
        }
    }
}
