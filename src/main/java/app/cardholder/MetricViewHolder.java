/*
 * Shows one metric, as a formatted value above its configured label, in a grid cell. bind sets the
 * cell width to an even share of the given width, picks text sizes by card place, and formats the
 * value as currency or as a plain number. setClickListener attaches a listener that, on click,
 * sets the card's screen title to its title and passes the listener the most recently bound metric
 * and model.
 */
package app.cardholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.getvymo.android.R;

import app.settings.AppConfig;

import cards.CardClickListener;

import in.lansavik.android.base.util.I18nUtil;
import in.lansavik.android.core.models.manager.metrics.IntegerValue;
import in.lansavik.android.core.models.manager.metrics.Metric;
import in.lansavik.android.core.models.viewmodel.manager.CardViewModel;

public class MetricViewHolder extends ManagerCardViewHolder {

    private CardViewModel cardModel3;
    private Metric metric;
    public TextView metricName;
    public TextView metricValue;
    private RelativeLayout container;

    public MetricViewHolder(View view) {
        super(view);
        container = (RelativeLayout) view.findViewById(R.id.metric_main);
        metricName = (TextView) view.findViewById(R.id.tvMetric);
        metricValue = (TextView) view.findViewById(R.id.tvMetricValue);
    }

    public void bind(Metric metric,
                     int noOfColumns, CardViewModel model, int width) {
        this.metric = metric;
        this.cardModel3 = model;
        // The width is split evenly across the columns, for example 900 over 3 columns gives 300.
        // noOfColumns must be greater than zero.
        container.getLayoutParams().width = width / noOfColumns;
        // Card place 102 uses smaller text
        if (model.getCardPlace() == 102) {
            metricValue.setTextSize(16f);
            metricName.setTextSize(10f);
        } else {
            metricValue.setTextSize(36f);
            metricName.setTextSize(11f);
        }

        // The metric must be an IntegerValue, and intValue drops any fraction before formatting.
        IntegerValue iv = (IntegerValue) metric;
        String dataType = iv.getDataType();

        String curr;
        boolean plainNumeric = !dataType.equals("currency");
        curr = I18nUtil.getI18nUtil(I18nUtil.getClientConfig())
                .priceToString(iv.getValue().intValue(), plainNumeric, 0);
        metricValue.setText(curr);

        // With no metrics map configured, the label is blank instead of looked up.
        if (AppConfig.getMetrics() == null) {
            metricName.setText("");
        } else {
            metricName.setText(AppConfig.getMetrics().get(iv.getMetric()));
        }
    }

    /**
     * These accessors read the fields when the click happens, so a click reflects the latest bind
     * rather than the bind in force when the listener was set.
     */
    static CardViewModel getCardModel(MetricViewHolder metricViewHolder) {
        return metricViewHolder.cardModel3;
    }

    static Metric getMetric(MetricViewHolder metricViewHolder) {
        return metricViewHolder.metric;
    }

    public void setClickListener(final CardClickListener listener) {
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The card's title is copied into its screen title before the listener is
                    // notified.
                    getCardModel(MetricViewHolder.this).getCardContext().setScreenTitle(getCardModel(MetricViewHolder.this).getCardContext().getTitle ());
                    listener.onCardClicked(view, getMetric(MetricViewHolder.this), getCardModel
                            (MetricViewHolder.this));
                }
            }
        });
    }
}
