package card;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.getvymo.android.R;

import app.cards.CardHolder;
import app.viewmodel.cards.MeetingCardViewModel;

import in.lansavik.android.base.buttons.ButtonLayout;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.leads.Lead;

/**
 * Activity card for a lead's next activity ("next_activity") or last engagement
 * ("last_engagement"). With no such activity it shows the add-task card.
 */
public class NextActivityCardView extends ActivityCardView {

    private final Activity activity;
    private final String cardType;
    private Lead lead;

    public NextActivityCardView(LayoutInflater inflater, Activity activity, String cardType) {
        this(inflater, activity, cardType, null);
    }

    public NextActivityCardView(LayoutInflater inflater, Activity activity, String cardType, CardHolder cardHolder) {
        super(inflater, cardHolder);
        this.activity = activity;
        this.cardType = cardType;
    }

    /**
     * The card's model for the lead: its last engagement for a "last_engagement" card, else its
     * next activity.
     */
    public MeetingCardViewModel getViewModel(Lead lead) {
        boolean lastEngagement = "last_engagement".equals(cardType);
        String title = activity.getString(lastEngagement ? R.string.last_engagement_title : R.string.next_activity);
        CalendarItem calendarItem = lastEngagement ? lead.getLastEngagement() : lead.getNextActivity();
        MeetingCardViewModel meetingCardViewModel;
        if (calendarItem == null) {
            meetingCardViewModel = new MeetingCardViewModel(title, activity.getString(R.string.add_task), null,
                    R.drawable.ic_add_button_plus);
        } else {
            String type = calendarItem.getData() != null && calendarItem.getData().getTask() != null
                    ? calendarItem.getData().getTask().getType() : null;
            meetingCardViewModel = new MeetingCardViewModel(title, activity.getString(R.string.view_all_without_count),
                    calendarItem.getCode(), calendarItem.getName(), calendarItem.getSchedule(), calendarItem, type, false);
        }
        meetingCardViewModel.setCardType(cardType);
        return meetingCardViewModel;
    }

    public void setViewModel(MeetingCardViewModel meetingCardViewModel) {
        bind(meetingCardViewModel);
    }

    @Override
    public void bind(final MeetingCardViewModel meetingCardViewModel) {
        super.bind(meetingCardViewModel);
        if (!meetingCardViewModel.isStandalone()) {
            LinearLayout layout = getActionIcon();
            ButtonLayout buttonLayout = new ButtonLayout(layout, meetingCardViewModel.getButtons(), activity);
            buttonLayout.showButtons(new LeadCardListener(activity, lead, cardType));
        }
    }

    /**
     * Call before bind, so the card's buttons, view all and item taps act on this lead.
     */
    public void setLead(Lead lead) {
        this.lead = lead;
        setActionHandler(new LeadCardListener(activity, lead, cardType));
    }

    /** The card body, where rows of the activity go. */
    public View getContainerView() {
        return getBodyContainer();
    }
}
