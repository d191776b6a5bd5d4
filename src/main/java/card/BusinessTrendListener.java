/*
 * Card action listener that opens the business trend screen for its lead, passing the activity and
 * the card, when view all is used. Item clicks have no effect.
 */
package card;

import android.app.Activity;

import in.lansavik.android.base.partner.BusinessTrendActivity;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.viewmodel.CardViewModel;

class BusinessTrendListener implements CardActionListener {
    private Lead lead;
    private Activity activity;

    public BusinessTrendListener(Activity activity, final Lead lead) {
        this.lead = lead;
        this.activity = activity;
    }

    @Override
    public void onItemClick(final CardViewModel card) {

    }

    @Override
    public void onViewAll(final CardViewModel card) {
        BusinessTrendActivity.start(activity, lead, card);
    }
}
