/*
 * Recycler adapter for a horizontal strip of goal cards whose width depends on how many cards
 * there are. setCards stores the list, computes one shared card width from the screen width and
 * the card count, and refreshes every row. Table cards are then bound with that width, and loading
 * cards get an empty holder. Loading cards are appended and removed at the end of the list without
 * recomputing the width.
 */
package goal.cards;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cardholder.EmptyViewHolder;

import app.goals.ui.GoalItemViewHolder;

import com.getvymo.android.R;

import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.goals.GoalCard;
import in.lansavik.android.core.models.goals.GoalCardContext;

import java.util.ArrayList;

public class HorizontalGoalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<GoalCardContext> cards;
    private Activity activity;
    private int cardWidth;
    private boolean inset;

    public HorizontalGoalAdapter(ArrayList<GoalCardContext> cards, Activity activity,boolean inset) {
        // activity and inset are set before setCards because it reads both to compute the width.
        this.activity = activity;
        this.inset = inset;
        setCards(cards);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public int getItemViewType(int position) {
        return cards.get(position).getCardType();

    }

    public void addLoadingCard() {
        GoalCard card = new GoalCardContext();

        card.setType("str_card_type_loading");
        cards.add((GoalCardContext) card);
        notifyItemInserted(cards.size() - 1);

    }


    public void setCards(ArrayList<GoalCardContext> cards) {
        this.cards = cards;
        int w = UiUtil.getScreenWidth(activity);
        // Example: a 1080 px wide screen at density 3 with inset gives 1080 - 72 = 1008; one card
        // gets 1008, two get 504 each, and three or more get (int)(1008 / 2.5) = 403, so about two
        // and a half cards are visible. An empty list also takes the last branch.
        if (inset)
            w = w - (int) (24 * Resources.getSystem().getDisplayMetrics().density);
        if (this.cards.size() == 1)
            cardWidth = w;
        else if (this.cards.size() == 2)
            cardWidth = w / 2;
        else cardWidth = (int) (w / 2.5);
        notifyDataSetChanged();
    }

    public void removeLoadingCard() {
        if (cards.size() > 0) {
            int position = cards.size() - 1;
            int type = getItemViewType(position);
            // 1002: loading card
            if (1002 == type) {
                cards.remove(position);
                notifyItemRemoved(position);
            }
        }

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        GoalItemViewHolder gholder;
        GoalCardContext g = cards.get(position);
        int type = g.getCardType();
        // 109: table card
        if (type == 109) {
            gholder = (GoalItemViewHolder) holder;
            ((GoalItemViewHolder) holder).bind(cards,position,activity,cardWidth);
            // The first card hides its divider, so dividers appear only between cards.
            if (position == 0) {
                gholder.divider.setVisibility(View.GONE);
            } else {
                gholder.divider.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        switch (viewType) {
            case 109: // table card
                View gv = LayoutInflater.from(parent.getContext()).inflate(R.layout.hs_goal_card, parent, false);
                return new GoalItemViewHolder(gv);
            case 1002: // loading card
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_view, parent, false);
                return new EmptyViewHolder(v);
            default:
                return null;
        }
    }



}
