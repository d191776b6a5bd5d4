/*
 * Builds the card list of a dashboard or profile screen, choosing a holder and a layout for each
 * card from an integer view type. getItemViewType takes that type from the card context's
 * visualisation type for the card's placement, or else from the goal card context's card type.
 * onCreateViewHolder and onBindViewHolder switch on the same numbers, so each number must map to
 * the same holder class in both or the cast in bind fails. Holders built with this adapter read
 * its extra parameters through CardAttributeSource. Goal card data flows back from
 * GoalsCardViewHolder into goalCards and is handed to later goal binds.
 */
package dashboard.cards;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import app.cardholder.CardTitleHolder;
import app.cardholder.CoachCardViewHolder;
import app.cardholder.CoachMetricsViewHolder;
import app.cardholder.CoachPlannedActivityCard;
import app.cardholder.CoachProgressCard;
import app.cardholder.EmptyViewHolder;
import app.cardholder.MetricsCardView;
import app.cardholder.CardPagerHolder;
import app.cardholder.UserInfoCardHolder;
import app.settings.AppConfig;
import app.databinding.CoachFavoritesCardBinding;
import app.goals.ui.GoalsCardViewHolder;
import cards.CardAttributeSource;

import in.lansavik.android.base.manager.viewholder.FavoritesCardViewHolder;
import in.lansavik.android.base.performance.view.key.metrics.viewholder.KeyMetricsCardViewHolder;
import in.lansavik.android.base.userprofile.profilescreen.UserProfileActivity;
import in.lansavik.android.core.models.goals.GoalCardContext;
import in.lansavik.android.core.models.performance.RVPerformanceCard;
import in.lansavik.android.core.models.viewmodel.manager.CardViewModel;

import androidx.core.util.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public class ManagerCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CardAttributeSource {

    private ArrayList<CardViewModel> cards;
    private final Activity activity;
    /**
     * True until the first goal card bind in the goals branch. That bind receives true, and later
     * binds get false unless setFirstBind resets it.
     */
    private boolean firstBind = true;
    /**
     * Returned by getAttributes to holders that were given this adapter; it stays null until
     * setExtraParams is called.
     */
    private Map<String, String> extraParams;
    /**
     * The last list reported by a goals holder through goalCardsListener, passed into every
     * following goal card bind; it is null until the first report.
     */
    private List<GoalCardContext> goalCards;
    /**
     * One listener instance is shared by every goals holder, so whichever holder reports last sets
     * the list.
     */
    private final Consumer<List<GoalCardContext>> goalCardsListener = this::setGoalCards;

    public ManagerCardAdapter(ArrayList<CardViewModel> cards, Activity activity) {
        this.cards = cards;
        this.activity = activity;
    }

    /**
     * Both onCreateViewHolder and onBindViewHolder ask this for type 109, so the answer must stay
     * the same between creating and binding a holder. It is true only inside UserProfileActivity
     * with the aux flag on.
     */
    private boolean shouldShowKeyMetrics() {
        return activity instanceof UserProfileActivity && AppConfig.isAuxFlagEnabled();
    }

    private void setGoalCards(final List<GoalCardContext> goalCards) {
        this.goalCards = goalCards;
    }


    @Override
    public Map<String, String> getAttributes() {
        return extraParams;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public int getItemViewType(int position) {
        CardViewModel viewModel = cards.get(position);
        // The card context wins when both contexts exist; a card with neither context yields -1.
        if (viewModel.getCardContext() != null) {
            return viewModel.getCardContext().getVisualisationType(viewModel.getCardPlace());
        } else if (viewModel.getGoalCardContext() != null) {
            return viewModel.getGoalCardContext().getCardType();
        }
        return -1;
    }

    public void setFirstBind(boolean status) {
        firstBind = status;
    }

    public void setExtraParams(Map<String, String> params) {
        extraParams = params;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the card now at this position, and that decides which cast
        // runs.
        int type = getItemViewType(position);
        switch (type) {
            case 104:
                CardTitleHolder titleHolder = (CardTitleHolder) holder;
                titleHolder.bind(cards.get(position));
                break;

            case 106:
                CoachMetricsViewHolder coachMetricsViewHolder = (CoachMetricsViewHolder) holder;
                coachMetricsViewHolder.bind(cards.get(position), activity);
                break;

            case 112:
                FavoritesCardViewHolder favoritesCardViewHolder = (FavoritesCardViewHolder) holder;
                favoritesCardViewHolder.bind(cards.get(position));
                break;

            case 2012:
                CoachCardViewHolder coachCardViewHolder = (CoachCardViewHolder) holder;
                coachCardViewHolder.bind(cards.get(position), activity);
                break;

            case 2013:
                CoachPlannedActivityCard coachPlannedActivityCard = (CoachPlannedActivityCard) holder;
                coachPlannedActivityCard.bind(cards.get(position), activity);
                break;

            // Types 106 and 2002 share CoachMetricsViewHolder and the business_card layout and are
            // bound the same way.
            case 2002:
                CoachMetricsViewHolder metricsViewHolder = (CoachMetricsViewHolder) holder;
                metricsViewHolder.bind(cards.get(position), activity);
                break;

            case 2001:
                MetricsCardView metricsCardView = (MetricsCardView) holder;
                metricsCardView.bindCard(cards.get(position), activity);
                break;

            case 2003:
                CoachProgressCard progressCard = (CoachProgressCard) holder;
                progressCard.bind(cards.get(position), activity);
                break;

            case 109: {
                if (shouldShowKeyMetrics()) {
                    KeyMetricsCardViewHolder keyMetricsCardViewHolder = (KeyMetricsCardViewHolder) holder;
                    // The key-metrics card is keyed by the user code from the goal card context,
                    // so this branch needs a card whose goal card context has a user.
                    Pair<String, String> static_attribute = new Pair<>("user_id", cards.get(position).getGoalCardContext().getUser().getCode());
                    keyMetricsCardViewHolder.bind(
                            new RVPerformanceCard(28, activity.getString(R.string.perf_key_metrics_title), static_attribute));
                } else {
                    GoalsCardViewHolder viewHolder = (GoalsCardViewHolder) holder;
                    viewHolder.bind(cards.get(position), activity, goalCards, firstBind);
                    firstBind = false;
                }
            }
            break;
            case 1001: {
                UserInfoCardHolder viewHolder = (UserInfoCardHolder) holder;
                viewHolder.bind(activity, cards.get(position));
                break;
            }
            case 111: {
                CardPagerHolder pagerHolder = (CardPagerHolder) holder;
                pagerHolder.bind(activity, cards.get(position));
                break;
            }
            // Unlisted types need nothing bound, including 1002, whose EmptyViewHolder shows the
            // loading layout.
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 104:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.url_card, parent, false);
                return new CardTitleHolder(view);

            case 2012:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_grid_list_card, parent, false);
                // Passing this adapter lets the holder call getAttributes for the extra
                // parameters.
                return new CoachCardViewHolder(view, this);

            case 106:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.business_card, parent, false);
                return new CoachMetricsViewHolder(view, this);

            case 112:
                // This type is built from a generated view binding instead of a raw inflated view.
                CoachFavoritesCardBinding favoritesCardBinding = CoachFavoritesCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                return new FavoritesCardViewHolder(favoritesCardBinding);

            case 2002:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.business_card, parent, false);
                return new CoachMetricsViewHolder(view, this);

            case 2001:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_engagement_card, parent, false);
                return new MetricsCardView(view, this);

            case 2003:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_completed_card, parent, false);
                return new CoachProgressCard(view, this);

            case 2013:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_progress_list_card, parent, false);
                return new CoachPlannedActivityCard(view, this);

            case 109:
                // The same check as in binding picks between the key-metrics holder and the goals
                // holder.
                if (shouldShowKeyMetrics()) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.performance_summary_cards, parent, false);
                    return new KeyMetricsCardViewHolder(view);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hello_card, parent, false);
                    // The goals holder reports goal card data back through goalCardsListener,
                    // which fills goalCards.
                    return new GoalsCardViewHolder(view, goalCardsListener);
                }
            case 1002:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_view, parent, false);
                return new EmptyViewHolder(view);

            case 1001:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_info_card, parent, false);
                return new UserInfoCardHolder(view);

            // Shares the hello_card layout with the goals holder but wraps it in CardPagerHolder.
            case 111:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hello_card, parent, false);
                return new CardPagerHolder(view);

            default:
                return null;
        }
    }

    /**
     * Replaces the list reference, unlike the metric adapters that refill in place, and redraws
     * all cards, so view types are recomputed from the new list.
     */
    public void updateCards(ArrayList<CardViewModel> list) {
        this.cards = list;
        notifyDataSetChanged();
    }
}
