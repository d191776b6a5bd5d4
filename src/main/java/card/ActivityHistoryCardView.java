/*
 * Extends the activity card for a lead's activity history by adding lead action buttons to
 * detailed cards and by building card models from calendar items. The lead arrives through
 * setLead, which also installs a LeadCardListener as the card's action handler. bind reads the
 * same lead field, so setLead should come before bind; otherwise the buttons get a listener
 * holding a null lead.
 */
package card;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.getvymo.android.R;

import app.cards.CardHolder;
import app.viewmodel.cards.MeetingCardViewModel;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.buttons.ButtonLayout;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.leads.Lead;

public class ActivityHistoryCardView extends ActivityCardView {

    private Activity activity;
    private String cardType;
    private Lead lead;


    public ActivityHistoryCardView(LayoutInflater inflater, Activity activity, String cardType, CardHolder cardHolder) {
        super(inflater, cardHolder);
        this.activity = activity;
        this.cardType = cardType;
    }

    @Override
    public void bind(final MeetingCardViewModel meetingCardViewModel) {
        super.bind(meetingCardViewModel);
        // Standalone cards have no button strip, so buttons are rendered only for detailed cards,
        // using the model's button list and a fresh listener.
        if (!meetingCardViewModel.isStandalone()) {
            LinearLayout layout = getActionIcon();
            LeadCardListener meetingCardListener = new LeadCardListener(activity, lead, cardType);
            ButtonLayout buttonLayout = new ButtonLayout(layout, meetingCardViewModel.getButtons(), activity);
            buttonLayout.showButtons(meetingCardListener);
        }
    }


    public MeetingCardViewModel buildHistoryItem(CalendarItem calendarItem, int count) {
        MeetingCardViewModel meetingCardViewModel = null;

        if (calendarItem != null) {
            // The task type is null when the item has no data or no task.
            String type = calendarItem.getData() != null && calendarItem.getData().getTask() != null ? calendarItem.getData().getTask().getType() : null;
            // Only the first three items get a model. Counts 0, 1 and 2 build one, while count 3
            // or more returns null, as does a null item.
            if (count < 3)
                meetingCardViewModel = new MeetingCardViewModel(VymoApplication.getAppContext().getString(R.string.activity_history), VymoApplication.getAppContext().getString(R.string.view_all_without_count), calendarItem.getCode(), calendarItem.getName(), calendarItem.getSchedule(), calendarItem, type, false);
            if (meetingCardViewModel != null)
                meetingCardViewModel.setCardType(cardType);

        }
        return meetingCardViewModel;
    }


    public void setLead(Lead lead) {
        this.lead = lead;
        setActionHandler(new LeadCardListener(activity, lead, cardType));
    }


}
