/*
 * Shows a lead's meeting card with its action buttons. createMeetingCard builds the card's view
 * model from the lead's meeting, and bind draws the card and its buttons. setLead stores the lead
 * and attaches a LeadDetailsCallbacks built from it. bind makes its callbacks from the stored
 * lead, so the lead must be set before bind for button actions to see it.
 */
package in.lansavik.android.base.lead.details;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.getvymo.android.R;

import app.cards.CardHolder;
import app.viewmodel.cards.MeetingCardViewModel;
import card.ActivityCardView;
import in.lansavik.android.base.buttons.ButtonLayout;
import in.lansavik.android.core.models.inputfields.Meeting;
import in.lansavik.android.core.models.leads.Lead;

public class LeadButtonsSection extends ActivityCardView {

    private Lead lead;
    private Activity activity;
    /**
     * Delegates with a null CardHolder.
     */
    public LeadButtonsSection(LayoutInflater inflater, Activity activity) {
        this(inflater, activity, null);
    }
    @Override
    public void bind(MeetingCardViewModel meetingCardViewModel) {
        super.bind(meetingCardViewModel);
        // Buttons are placed in the card's action-icon container, and each click goes to a
        // LeadDetailsCallbacks built from the current lead.
        final LinearLayout layout = getActionIcon();
        LeadDetailsCallbacks callbacks =  new LeadDetailsCallbacks(activity, lead);
        ButtonLayout buttonLayout = new ButtonLayout(layout, meetingCardViewModel.getButtons(), activity);
        buttonLayout.showButtons(callbacks);
    }

    public MeetingCardViewModel createMeetingCard(Lead lead, String cardTitle) {
        Meeting meeting = lead.getMeeting();
        // A meeting without a date gets no card, the same as no meeting at all, and the caller
        // receives null.
        if (meeting != null  && meeting.getDate() != null) {
            return new MeetingCardViewModel(cardTitle, null, null,
                activity.getResources().getString(R.string.next_meeting_marker_text), meeting, lead, "map", false);
        }
        return null;
    }

    public LeadButtonsSection(LayoutInflater inflater, Activity activity, CardHolder holder) {
        super(inflater, holder);
        this.activity = activity;
    }

    public void setLead(Lead lead) {
        this.lead = lead;
        setActionListener(new LeadDetailsCallbacks(activity, lead));
    }
}
