/*
 * Lays out a card's metrics as rows using MetricViewHolder. Each row receives its metric, the
 * total metric count, the card model and the card placement value. The two constructors differ
 * only in whether a CardClickListener is supplied. replaceMetrics refills the list in place and
 * redraws all rows.
 */
package dashboard.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import app.cardholder.MetricViewHolder;
import cards.CardClickListener;

import in.lansavik.android.core.models.manager.metrics.Metric;
import in.lansavik.android.core.models.viewmodel.manager.CardViewModel;

import java.util.ArrayList;

public class HorizontalMetricAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Metric> metrics;
    private CardViewModel cardModel;
    private int cardPlace;
    private CardClickListener metricCallback;

    public HorizontalMetricAdapter(CardViewModel cardModel, ArrayList<Metric> metrics, int cardPlace) {
        this.metrics = metrics;
        this.cardModel = cardModel;
        this.cardPlace = cardPlace;
    }

    public HorizontalMetricAdapter(CardViewModel cardModel, ArrayList<Metric> metrics, int cardPlace, CardClickListener listener) {
        this.metrics = metrics;
        this.cardModel = cardModel;
        this.cardPlace = cardPlace;
        this.metricCallback = listener;
    }

    @Override
    public int getItemCount() {
        return metrics.size();
    }

    /**
     * Mutates the list passed to the constructor, so the caller sees the new contents. The count
     * handed to each row on its next bind follows the new size.
     */
    public void replaceMetrics(ArrayList<Metric> metrics) {
        this.metrics.clear();
        this.metrics.addAll(metrics);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MetricViewHolder viewHolder = (MetricViewHolder) holder;
        viewHolder.bind(metrics.get(position), metrics.size(), cardModel, cardPlace);
        // Set on every bind, and set to null when the listener-less constructor was used, so a
        // recycled holder always carries this adapter's listener.
        viewHolder.setClickListener(metricCallback);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_grid_metric_row, parent, false);
        return new MetricViewHolder(view);
    }
}
