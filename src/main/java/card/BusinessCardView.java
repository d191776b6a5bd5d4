/*
 * Shows a business targets card as a list of rows, with an optional header action that expands and
 * collapses the list. The static buildCard and buildRows turn Target objects into view models, and
 * toRowType picks each row's type from the target name. bindBusinessCard renders at most two rows
 * at first. A single shared BusinessCardRowView inflates every row, and updatePrimaryColumn sets
 * its primary-column flag for the whole card before any row is inflated. The expanded flag lives
 * on the view and flips on each tap of the header action.
 */
package card;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.getvymo.android.R;

import app.cards.CardHolder;
import app.viewmodel.cards.BusinessCardViewModel;

import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.base.viewmodel.partner.BusinessCardRowViewModel;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.targets.Target;

import java.util.ArrayList;
import java.util.List;

import app.cards.BaseCardView;

public class BusinessCardView extends BaseCardView {

    private LinearLayout listContainer;
    private LinearLayout headerContainer;
    private boolean expanded = false;
    private BusinessCardRowView rowView;

    public BusinessCardView(LayoutInflater inflater) {
        super(inflater);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        listContainer = super.getBodyContainer();
        headerContainer = (LinearLayout) super.getButtonsLayout();
        rowView = new BusinessCardRowView();
    }

    public static ArrayList<BusinessCardRowViewModel> buildRows(List<Target> targets) {
        ArrayList<BusinessCardRowViewModel> rows = new ArrayList<>();
        // targets must be non-null here; buildCard checks this before it calls.
        for (Target target: targets) {
            BusinessCardRowViewModel row = new BusinessCardRowViewModel(target.getName(),
                    target.getTargetName(),
                    target.getTargetValue(), target.getAchievedName(),
                    target.getAchieved());
            row.setRowType(toRowType(target.getName()));
            rows.add(row);
        }

        return rows;
    }

    public static BusinessCardViewModel buildCard(List<Target> targets) {
        // Null or empty input produces no card, so callers must handle a null result.
        if (targets != null && targets.size() > 0) {
            ArrayList<BusinessCardRowViewModel> rows = buildRows(targets);
            BusinessCardViewModel card = new BusinessCardViewModel(StringUtils.getString(R.string.business),
                    StringUtils.getString(R.string.business_card_sub_title),
                    StringUtils.getString(R.string.view_trend), rows);
            // The raw targets are kept on the card alongside the built rows.
            card.setTargets(targets);
            return card;
        }
        return null;
    }

    private static BusinessCardRowViewModel.BUSINESS_ROW_TYPE toRowType(String type) {
        if (type == null) {
            return BusinessCardRowViewModel.BUSINESS_ROW_TYPE.LEAD;
        }
        // Matching ignores case. Only revenue maps to REVENUE; null, lead and any other name map
        // to LEAD.
        switch (type.toLowerCase()) {
            case "revenue":
                return BusinessCardRowViewModel.BUSINESS_ROW_TYPE.REVENUE;
            case "lead":
                return BusinessCardRowViewModel.BUSINESS_ROW_TYPE.LEAD;
            default:
                return BusinessCardRowViewModel.BUSINESS_ROW_TYPE.LEAD;
        }
    }

    // Hide the primary column when every visible row's value is below 1
    private void updatePrimaryColumn(int num_visible, BusinessCardViewModel card) {
        List<Float> values = new ArrayList<>();

        for (int i = 0; i < num_visible; i++) {
            if (card.getRows().get(i).getValue() < 1) {
                values.add(card.getRows().get(i).getValue());
            }
        }

        // For example, visible values 0 and 0.5 hide the column, while 0 and 3 keep it. With zero
        // visible rows the counts match and the column is hidden. card.getRows() must hold at
        // least num_visible entries.
        rowView.setPrimaryColumnVisible(!(num_visible == values.size()));
    }


    /*
      Opens the business trend screen for the lead when the card's view all action is used
     */
    public void showLeadTrend(final Lead lead,
                        final Activity activity) {
        super.setActionHandler(new BusinessTrendListener(activity, lead));
    }

    public void bindBusinessCard(final BusinessCardViewModel card) {
        super.bindCard(card);
        // Both containers are cleared first so that rebinding a recycled card does not stack old
        // rows or add a second header action.
        headerContainer.removeAllViews();
        listContainer.removeAllViews();
        listContainer.setVisibility(View.VISIBLE);

        if (card.getActionText() != null) {
            headerContainer.setVisibility(View.VISIBLE);
            setLoadingVisible(true);

            final TextView actionText = (TextView) inflater.inflate(R.layout.card_action_text_view, null);
            actionText.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
            actionText.setText(card.getActionText());
            actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listContainer.removeAllViews();
                    // Because expanded starts false, the first tap shows all rows and switches the
                    // label to show less. The next tap returns to two rows and the card's action
                    // text. With two or fewer rows, every tap shows all of them.
                    int numVisible = card.getRows().size() > 2 && expanded ? 2 : card.getRows().size();
                    updatePrimaryColumn(numVisible, card);
                    for (int i = 0; i < numVisible; i++) {
                        rowView.inflate(BusinessCardView.this.inflater, card.getRows().get(i));
                        listContainer.addView(rowView.getView());
                        // A divider goes between rows but not after the last one, so two rows give
                        // row, divider, row.
                        if (i != numVisible - 1) {
                            listContainer.addView(UiUtil.getDividerView(BusinessCardView.this.inflater));
                        }
                    }
                    // Show Less text once expanded
                    actionText.setText(expanded ? card.getActionText() : StringUtils.getString(R.string.show_less));
                    expanded = !expanded;
                }
            });
            headerContainer.addView(actionText);
        } else {
            headerContainer.setVisibility(View.GONE);
            setLoadingVisible(false);
        }
        // The initial render shows at most two rows, whatever the expanded flag holds.
        int numVisible = card.getRows().size() > 2 ? 2 : card.getRows().size();
        updatePrimaryColumn(numVisible, card);
        for (int i = 0; i < numVisible; i++) {
            rowView.inflate(BusinessCardView.this.inflater, card.getRows().get(i));
            listContainer.addView(rowView.getView());
            if (i != numVisible - 1) {
                listContainer.addView(UiUtil.getDividerView(BusinessCardView.this.inflater));
            }
        }
    }

    public BusinessCardView(LayoutInflater cardInflater, CardHolder cardHolder) {
        super(cardInflater, cardHolder);
        initViews();
    }
}
