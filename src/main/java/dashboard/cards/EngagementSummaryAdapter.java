/*
 * Lists a card's metrics as rows, with one MetricCardHolder per Metric and each row bound with the
 * same card model. A click listener is attached only when the three-argument constructor supplied
 * one, so rows built through the two-argument form get no listener. replaceMetrics swaps the
 * contents in place and redraws every row.
 */
package dashboard.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import app.cardholder.MetricCardHolder;
import cards.CardClickListener;

import in.lansavik.android.core.models.manager.metrics.Metric;
import in.lansavik.android.core.models.viewmodel.manager.CardViewModel;

import java.util.ArrayList;

public class EngagementSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Metric> metrics;
    private CardViewModel cardModel;
    private CardClickListener summaryCallback;

    public EngagementSummaryAdapter(ArrayList<Metric> metrics, CardViewModel cardModel, CardClickListener listener) {
        this.metrics = metrics;
        this.cardModel = cardModel;
        this.summaryCallback = listener;
    }

    public EngagementSummaryAdapter(ArrayList<Metric> metricList, CardViewModel model) {
        this.metrics = metricList;
        this.cardModel = model;
    }

    @Override
    public int getItemCount() {
        return metrics.size();
    }

    /**
     * Clears and refills the list given to the constructor instead of replacing the reference, so
     * the caller's list changes too. An empty argument leaves zero rows.
     */
    public void replaceMetrics(ArrayList<Metric> metrics) {
        this.metrics.clear();
        this.metrics.addAll(metrics);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MetricCardHolder viewHolder = (MetricCardHolder) holder;
        viewHolder.bind(metrics.get(position), cardModel);
        // Needed because the two-argument constructor leaves summaryCallback null.
        if (summaryCallback != null) {
            viewHolder.setClickListener(summaryCallback);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_engagement_summary_row, parent, false);
        return new MetricCardHolder(view);
    }
}
