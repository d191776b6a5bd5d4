/*
 * Callback contract through which a clicked card view reports its metric and card view model.
 */
package cards;

import android.view.View;

import in.lansavik.android.core.models.manager.metrics.Metric;
import in.lansavik.android.core.models.viewmodel.manager.CardViewModel;

public interface CardClickListener {
    public void onCardClicked(View view, Metric metric, CardViewModel cardViewModel);
}
