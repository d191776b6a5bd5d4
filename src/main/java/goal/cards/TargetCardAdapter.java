/*
 * Recycler adapter for a list of CodeName targets shown as gsa_target_card rows. setItems fills an
 * empty list, replaces the list on reset, or merges so unchanged entries keep their place.
 * Removals through merge or removeItem also drop the code from the targetsByCode map shared with
 * the caller. Each created holder is registered on the default EventBus and remembered, so the
 * owner has to call unregisterViewHolders when it is done with the adapter.
 */
package goal.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.goals.ui.GoalFieldsViewHolder;

import app.view.CardCallbacks;

import com.getvymo.android.R;

import events.EventBus;

import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TargetCardAdapter extends RecyclerView.Adapter<GoalFieldsViewHolder> {

    /**
     * Passed to every GoalFieldsViewHolder, so selecting or removing a target in a row is reported
     * to the owner of this adapter.
     */
    private final TargetCardListener listener;

    public interface TargetCardListener {

        void onTargetSelected(LinearLayout targetView, LinearLayout deleteView, String code);

        void onTargetRemoved(int itemIndex);
    }

    private final List<CodeName> items = new ArrayList<>();

    private final Map<String, CardCallbacks> targetsByCode;
    private final List<RecyclerView.ViewHolder> viewHolders = new ArrayList<>();

    public TargetCardAdapter(final TargetCardListener listener,
                             Map<String, CardCallbacks> targetsByCode) {
        this.listener = listener;
        this.targetsByCode = targetsByCode;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Reset clears items without touching targetsByCode, while the merge path removes the codes of
     * dropped items from it.
     */
    public void setItems(List<CodeName> goalCards, boolean reset) {
        if (getItemCount() > 0) {
            if (reset) {
                notifyItemRangeRemoved(0, getItemCount());
                items.clear();
                addItems(goalCards);
            } else {
                mergeItems(goalCards);
            }
        } else {
            addItems(goalCards);
        }
    }

    private void addItems(List<CodeName> goalCards) {
        items.addAll(goalCards);
        // Inserts at index 0 with the new list's size, which is right only because both callers
        // run it on an empty list.
        notifyItemRangeInserted(0, goalCards.size());
    }

    public void clear() {
        int size = getItemCount();
        items.clear();
        notifyItemRangeRemoved(0, size);
    }

    @Override
    public GoalFieldsViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gsa_target_card, parent, false);
        final GoalFieldsViewHolder goalViewHolder = new GoalFieldsViewHolder(v, listener);
        registerViewHolder(goalViewHolder);
        return goalViewHolder;
    }

    private void registerViewHolder(RecyclerView.ViewHolder viewHolder) {
        EventBus.getDefault().register(viewHolder);
        viewHolders.add(viewHolder);
    }

    /** Merge the new list of goal cards with the cards that are already present.
     * Items missing from the new list are removed, new items are appended at the end.
     * @param goalCards list of new cards
     */
    private void mergeItems(List<CodeName> goalCards) {
        //Clone the items leaving the original list to be modified intact.
        List<CodeName> toBeRemoved = new ArrayList<>(items);
        // Removal iterates over the copy because removing from items while iterating over it would
        // throw ConcurrentModificationException; exists stays true only when no new item equals
        // this one. Example: items [A, B, C] with new list [B, D] remove A and C along with their
        // codes, then append D, giving [B, D].
        for (CodeName codeName : toBeRemoved) {
            boolean exists = true;
            int idx = -1;
            for (CodeName updatedCodeName : goalCards) {
                if (updatedCodeName.equals(codeName)) {
                    exists = false;
                    break;
                }
            }
            if (exists) {
                // The index is looked up again for each removal because earlier removals shift
                // later positions.
                idx = items.indexOf(codeName);
                targetsByCode.remove(codeName.getCode());
                items.remove(idx);
                notifyItemRemoved(idx);
            }
        }

        for (CodeName goalCard : goalCards) {
            //If the new item is not present in the list add it.
            if (!items.contains(goalCard)) {
                items.add(goalCard);
                notifyItemInserted(getItemCount() - 1);
            }
        }
    }

    public String toJson() {
        return Gson.getInstance().toJson(items);
    }

    @Override
    public void onBindViewHolder(GoalFieldsViewHolder holder, final int position) {
        // For NO_POSITION or a null entry, binding is skipped and the holder keeps its previous
        // content.
        if (position == RecyclerView.NO_POSITION || items.get(position) == null) return;
        holder.bind(items.get(position));
    }

    public void removeItem(int position) {
        CodeName codeName = items.get(position);
        // The map is the caller's instance, so the caller also sees the removed code.
        targetsByCode.remove(codeName.getCode());
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void unregisterViewHolders() {
        // The holder list is never cleared, so each call unregisters every holder this adapter has
        // created.
        for (RecyclerView.ViewHolder viewHolder : viewHolders) {
            EventBus eventBus = EventBus.getDefault();
            eventBus.unregister(viewHolder);
        }
    }
}
