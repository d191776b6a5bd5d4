/*
 * Recycler adapter that shows one group card for each entry in the titles map, all using the
 * goal_group_card layout. It keeps no per-position data: every bind passes the full goal list,
 * titles, grouped goals, activity and context card together with the position, so which group a
 * row shows is decided in GoalGroupViewHolder.bind.
 */
package goal.cards;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.goals.ui.GoalGroupViewHolder;

import com.getvymo.android.R;

import in.lansavik.android.core.models.goals.GoalCardContext;

import java.util.ArrayList;
import java.util.Map;

public class GoalGroupAdapter extends RecyclerView.Adapter<GoalGroupViewHolder> {
    private ArrayList<GoalCardContext> goalCards;
    private GoalCardContext cardContext;
    private Activity activity;
    private Map<Integer, String> titles;
    private Map<String, ArrayList<GoalCardContext>> goalsByGroup;

    public GoalGroupAdapter(ArrayList<GoalCardContext> goalCards, GoalCardContext cardContext, Activity activity, Map<Integer, String> titles, Map<String, ArrayList<GoalCardContext>> goalsByGroup) {
        this.goalCards = goalCards;
        this.cardContext = cardContext;
        this.activity = activity;
        this.titles = titles;
        this.goalsByGroup = goalsByGroup;
    }

    @Override
    public int getItemCount() {
        // The row count follows titles, not goalCards or goalsByGroup, so titles needs one entry
        // for each group to be shown.
        return titles.size();
    }


    @Override
    public void onBindViewHolder(GoalGroupViewHolder holder, final int position) {
        holder.bind(goalCards, titles, goalsByGroup, position, activity, cardContext);
    }

    @Override
    public GoalGroupViewHolder onCreateViewHolder(ViewGroup parent,
                                                  int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.goal_group_card, parent, false);
        return new GoalGroupViewHolder(v);
    }

}
