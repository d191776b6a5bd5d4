/*
 * Shows one metric as a tappable tile. bind stores the raw value and its card. For an
 * IntegerValue, it fills the title from the metric label map in AppConfig and the number through
 * the client's I18nUtil, colouring the number when the card's first visualisation is a progress
 * bar. setClickListener reads those stored fields only when a click happens, so bind must have run
 * before the tile is tapped.
 */
package app.cardholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import app.settings.AppConfig;
import cards.CardClickListener;
import in.lansavik.android.base.util.I18nUtil;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.manager.cards.ProgressBarVisualisation;
import in.lansavik.android.core.models.manager.metrics.IntegerValue;
import in.lansavik.android.core.models.manager.metrics.Metric;
import in.lansavik.android.core.models.viewmodel.manager.CardViewModel;

public class MetricCardHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView valueView;
    public RelativeLayout cardLayout;
    /**
     * Kept as Object because bind accepts any value; the click handler later casts it to Metric.
     */
    private Object metricValue;
    private CardViewModel cardViewModel;

    public MetricCardHolder(View view) {
        super(view);
        cardLayout = view.findViewById(R.id.rvUserCard);
        titleView = view.findViewById(R.id.tvUsersTitle);
        valueView = view.findViewById(R.id.tvUsersValue);
    }

    public void bind(Object metricValue, CardViewModel cardViewModel) {
        this.metricValue = metricValue;
        this.cardViewModel = cardViewModel;


        // Values of any other type leave the title and number views untouched.
        if (metricValue instanceof IntegerValue) {
            IntegerValue val = (IntegerValue) metricValue;
            I18nUtil i18nUtil = I18nUtil.getI18nUtil(I18nUtil.getClientConfig());
            // The value is narrowed with intValue, and the flag passed is true for every data type
            // except "currency".
            String displayValue = i18nUtil.priceToString(val.getValue().intValue(), !val.getDataType().equals("currency"), 0);
            if (AppConfig.getMetrics() == null) {
                titleView.setText("");
            } else {
                titleView.setText(AppConfig.getMetrics().get(val.getMetric()));
            }
            valueView.setText(displayValue);

            // Colouring only happens on progress-bar cards: the metric named as "total" keeps its
            // colour, the "progress" metric or "live_status" turns green, and any other metric
            // turns red.
            if (ManagerCardViewHolder.getFirstVisualisation(cardViewModel) instanceof ProgressBarVisualisation) {
                ProgressBarVisualisation progressBar = (ProgressBarVisualisation) ManagerCardViewHolder.getFirstVisualisation(cardViewModel);
                if (!val.getMetric().equals(progressBar.getMetrics().get("total"))) {
                    if (val.getMetric().equals(progressBar.getMetrics().get("progress")) || val.getMetric().equals("live_status")) {
                        valueView.setTextColor(UiUtil.getColor(R.color.manager_card_green));
                    } else {
                        valueView.setTextColor(UiUtil.getColor(R.color.manager_card_red));
                    }
                }
            }
        }
    }

    public void setClickListener(CardClickListener listener) {
        cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener the click is ignored; otherwise the screen title is copied from
                // the card title first, so the listener receives a context that already carries
                // it.
                if (listener != null) {
                    cardViewModel.getCardContext().setScreenTitle(cardViewModel.getCardContext().getTitle());
                    listener.onCardClicked(view, (Metric) metricValue, cardViewModel);
                }
            }
        });
    }
}
