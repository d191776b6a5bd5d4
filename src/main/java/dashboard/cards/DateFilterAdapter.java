/*
 * Shows a list of date-range choices as rows and applies the tapped one to a card. Each row is
 * bound by CodeNameViewHolder together with the current selected code, so the holder can mark the
 * active choice. A tap writes the code into the card context's selected filters and stores it as
 * the new selection. It then redraws every row, posts a CardDateEvent on the EventBus with the
 * card, the chosen item and the callback, and records an analytics event. selectedCode is the only
 * state the adapter changes after construction.
 */
package dashboard.cards;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;
import com.segment.analytics.Properties;

import app.cardholder.CodeNameViewHolder;
import cardevents.CardDateEvent;
import api.ResponseCallback;
import events.EventBus;
import app.config.DataController;

import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.viewmodel.manager.CardViewModel;

import java.util.ArrayList;

public class DateFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<CodeName> filterItems;
    private Activity activity;
    private CardViewModel cardModel;
    /**
     * Starts as the constructor value and is replaced on each tap, so every later bind reflects
     * the latest tap.
     */
    private String selectedCode;
    private ResponseCallback filterListener;

    public DateFilterAdapter(CardViewModel cardViewModel, ArrayList<CodeName> filterItems, String selectedCode, Activity activity, ResponseCallback filterListener ) {
        this.cardModel = cardViewModel;
        this.filterItems = filterItems;
        this.activity = activity;
        this.filterListener = filterListener;
        this.selectedCode = selectedCode;
    }

    @Override
    public int getItemCount() {
        return filterItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.date_filter, parent, false);
        return new CodeNameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        CodeNameViewHolder codeNameViewHolder = (CodeNameViewHolder) holder;
        // Passing selectedCode lets the holder compare it with this row's code to show which
        // choice is active.
        codeNameViewHolder.bind(filterItems.get(position), activity, selectedCode);

        codeNameViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = filterItems.get(position).getCode();
                // The choice goes into the card's shared filter map, keyed by its date-range
                // filter, before the event is posted, so handlers that read the card context see
                // the new range.
                cardModel.getCardContext().getSelectedFilters().put(cardModel.getCardContext().getDateRangeFilter(), code);
                selectedCode = code;
                // A full refresh is used because both the old and the new selected rows change
                // appearance.
                notifyDataSetChanged();
                EventBus.getDefault().post(new CardDateEvent(cardModel, filterItems.get(position), filterListener));
                // Equal codes mean the card belongs to the logged-in user and give
                // coach_dashboard; a card for any other user gives user_profile.
                String screen = cardModel.getCardContext().getUserCode().equals(DataController.getUser().getCode()) ? "coach_dashboard" : "user_profile";
                Properties properties = new Properties();
                properties.put(InstrumentationManager.Coach.card_type.toString(),cardModel.getCardContext().getType());
                // The user and the module are optional on the card context, so their properties
                // are added only when present.
                if (cardModel.getCardContext().getUser() != null) {
                    properties.put(InstrumentationManager.CustomEventProperties.vymo_id.toString(),cardModel.getCardContext().getUser().getVymoId());
                }
                properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), screen);
                properties.put(InstrumentationManager.Coach.filter_type.toString(), "date_range_filter");
                properties.put(InstrumentationManager.Coach.filter_value.toString(), code);
                if (cardModel.getCardContext().getModule() != null) {
                    properties.put(InstrumentationManager.VOListProperties.module_type.toString(),cardModel.getCardContext().getModule());
                    properties.put(InstrumentationManager.VOListProperties.module_code.toString(),cardModel.getCardContext().getCode());
                }
                InstrumentationManager.trackEvent("Metric Card Filter Applied", properties);
            }
        });
    }
}
