/*
 * Recycler adapter for goal cards that picks a layout and holder from each card's numeric card
 * type: table cards get a GoalViewHolder, bar chart cards a GoalChartViewHolder and loading cards
 * an EmptyViewHolder. The card list is the caller's list, not a copy. addLoadingCard and
 * removeLoadingCard change it in place at its end and notify single-item changes. Table cards are
 * also bound with a second source list and a default card.
 */
package goal.cards;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cardholder.EmptyViewHolder;

import app.goals.ui.GoalChartViewHolder;
import app.goals.ui.GoalViewHolder;

import com.getvymo.android.R;

import in.lansavik.android.core.models.goals.GoalCard;
import in.lansavik.android.core.models.goals.GoalCardContext;

import java.util.ArrayList;

public class GoalCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<GoalCardContext> cards;
    /**
     * List handed to table card holders alongside the displayed cards; the three-argument
     * constructor makes it the same list as cards.
     */
    private ArrayList<GoalCardContext> sourceCards;
    private GoalCardContext defaultCard;
    private Activity activity;

    public GoalCardAdapter(ArrayList<GoalCardContext> cards, GoalCardContext defaultCard, Activity activity) {
        this.cards = cards;
        this.defaultCard = defaultCard;
        this.activity = activity;
        this.sourceCards = cards;
    }

    public GoalCardAdapter(ArrayList<GoalCardContext> cards,ArrayList<GoalCardContext> sourceCards, GoalCardContext defaultCard, Activity activity) {
        this.cards = cards;
        this.sourceCards = sourceCards;
        this.defaultCard = defaultCard;
        this.activity = activity;
    }


    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public int getItemViewType(int position) {
        return cards.get(position).getCardType();

    }

    /**
     * Appends a card whose type string is set to the loading type and notifies an insert at the
     * new last position; calling it twice adds two loading cards.
     */
    public void addLoadingCard() {
        GoalCard card = new GoalCardContext();

        card.setType("str_card_type_loading");
        cards.add((GoalCardContext) card);
        notifyItemInserted(cards.size() - 1);

    }

    /**
     * Only the last card is checked, so a loading card that is not last stays in place; an empty
     * list is a no-op.
     */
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
        int type = cards.get(position).getCardType();
        // Loading cards match no case and are left unbound.
        switch (type) {
            case 109: // table card
                ((GoalViewHolder) holder).bind(cards.get(position), sourceCards, defaultCard, position, activity);
                break;
            case 110: // bar chart card
                ((GoalChartViewHolder) holder).bind(cards.get(position), activity);
                break;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        switch (viewType) {
            case 109: // table card
                View gv = LayoutInflater.from(parent.getContext()).inflate(R.layout.goal_card, parent, false);
                return new GoalViewHolder(gv);
            case 110: // bar chart card
                View chartview = LayoutInflater.from(parent.getContext()).inflate(R.layout.goal_chart_card, parent, false);
                return new GoalChartViewHolder(chartview);
            case 1002: // loading card
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_view, parent, false);
                return new EmptyViewHolder(v);
            default:
                return null;
        }
    }
}
