/*
 * Renders the body of an activity or meeting card from a MeetingCardViewModel. The constructor
 * inflates activity_body, finds its widgets in initViews and appends the body to the base card's
 * body container. bind then fills one of two layouts: a compact standalone layout, or a detailed
 * one with a date badge, three text lines and a clickable details area. A tap on the details area
 * goes through onMoreClicked to whatever action handler the base card holds at that moment.
 */
package card;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.getvymo.android.R;

import app.cards.CardHolder;
import app.viewmodel.cards.MeetingCardViewModel;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.util.ui.UiUtil;

import app.cards.BaseCardView;

public class ActivityCardView extends BaseCardView {
    private ImageView emptyCardIcon;
    private TextView emptyCardPrimaryText;
    private TextView emptyCardSecondaryText;
    private View dateContainer;
    private TextView txtMeetingDate;
    private TextView txtMeetingMonth;
    private TextView txtFirstLine;
    private TextView txtSecondLine;
    private TextView txtThirdLine;
    private View detailsContainer;
    private LinearLayout bodyActionIcon;
    private View rootView;
    private LinearLayout cardContainer;

    public ActivityCardView(LayoutInflater inflater, CardHolder cardHolder) {
        super(inflater, cardHolder);
        // Inflated with no parent so it can be added to the body container afterwards. initViews
        // must run after this line because every lookup it makes reads from rootView.
        this.rootView = inflater.inflate(R.layout.activity_body, null);
        initViews();
        cardContainer = super.getBodyContainer();
        cardContainer.addView(rootView);
    }

    /**
     * Exposes the button strip inside the detailed layout so subclasses can render action buttons
     * into it.
     */
    public LinearLayout getActionIcon() {
        return bodyActionIcon;
    }

    @Override
    protected void initViews() {
        super.initViews();
        emptyCardIcon = (ImageView) rootView.findViewById(R.id.empty_card_icon);
        emptyCardPrimaryText = (TextView) rootView.findViewById(R.id.empty_card_primary_text);
        emptyCardSecondaryText = (TextView) rootView.findViewById(R.id.empty_card_secondary_text);

        dateContainer = rootView.findViewById(R.id.date_container);
        txtMeetingDate = (TextView) rootView.findViewById(R.id.txt_meeting_date);
        txtMeetingMonth = (TextView) rootView.findViewById(R.id.txt_meeting_month);
        txtFirstLine = (TextView) rootView.findViewById(R.id.txt_first_line);
        txtSecondLine = (TextView) rootView.findViewById(R.id.txt_second_line);
        txtThirdLine = (TextView) rootView.findViewById(R.id.txt_third_line);
        detailsContainer = rootView.findViewById(R.id.body_details_container);
        bodyActionIcon = (LinearLayout) rootView.findViewById(R.id.body_action_icon);

        // Gives the day badge a rounded-corner background with a border in the secondary theme
        // color.
        UiUtil.setDrawable(txtMeetingDate, UiUtil.getBackgroundDrawableAfterApplyingColorBorder(ContextCompat.getDrawable(VymoApplication
                        .getAppContext(), R.drawable.rounded_corner_background),
                UiUtil.getSecondaryColor()));

    }

    /**
     * Passes the whole card model, not the view, to the current action handler's onItemClick.
     */
    private void onMoreClicked(MeetingCardViewModel activity, View view) {
        getActionHandler().onItemClick(activity);
    }

    public void bind(final MeetingCardViewModel meetingTaskCard) {
        super.bindCard(meetingTaskCard);
        cardContainer.setVisibility(View.VISIBLE);
        // Standalone cards show only the empty-card layout with icon, label and duration, and all
        // other cards show the detailed layout. After each bind exactly one of the two containers
        // is visible.
        if (meetingTaskCard.isStandalone()) {
            rootView.findViewById(R.id.empty_card_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.card_container_with_details).setVisibility(View.GONE);

            // The sequence value is used as a drawable resource id and is applied only when
            // present, so a null keeps whatever icon was shown before.
            if (meetingTaskCard.getSequence() != null) {
                emptyCardIcon.setImageResource(meetingTaskCard.getSequence());
            }
            emptyCardPrimaryText.setText(meetingTaskCard.getLabel());
            emptyCardSecondaryText.setText(meetingTaskCard.getDuration());
        } else {
            // A highlighted detailed card hides the entire inflated body, but its fields are still
            // filled in below.
            if (meetingTaskCard.isHighlighted()) {
                rootView.setVisibility(View.GONE);
            }
            rootView.findViewById(R.id.empty_card_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.card_container_with_details).setVisibility(View.VISIBLE);
            // The date badge is shown only when a day is given. The month appears only together
            // with the day, so a card with a month but no day shows neither.
            if (TextUtils.isEmpty(meetingTaskCard.getDay())) {
                dateContainer.setVisibility(View.GONE);
            } else {
                dateContainer.setVisibility(View.VISIBLE);
                txtMeetingDate.setText(meetingTaskCard.getDay());
                txtMeetingMonth.setText(meetingTaskCard.getMonth());
            }
            txtFirstLine.setText(meetingTaskCard.getLabel());
            txtSecondLine.setText(meetingTaskCard.getDuration());
            txtThirdLine.setText(meetingTaskCard.getAddress());
            // The listener is replaced on every bind and captures this model, so a recycled view
            // opens the card it currently shows.
            detailsContainer.setOnClickListener((view) -> onMoreClicked(meetingTaskCard, view));
        }

    }
}
