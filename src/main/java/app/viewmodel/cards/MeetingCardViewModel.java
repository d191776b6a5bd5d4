/*
 * Card model for meeting entries, built in one of two forms. The meeting constructor derives the
 * day, the month and a date-plus-duration string from the meeting date. It then builds one action
 * button: a join button when link joining is allowed and the item is a CalendarItem with a meeting
 * link; otherwise an enabled map button plus an address when a location exists; otherwise a
 * disabled map button. Call-type actions finish with a single call button. The standalone
 * constructor takes the label, duration and sequence as given and builds no buttons.
 */
package app.viewmodel.cards;

import android.text.TextUtils;

import geo.LocationUtil;

import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.calendar.MeetingLinkInfo;
import in.lansavik.android.core.models.calendar.MeetingLinkInfoCode;
import in.lansavik.android.core.models.inputfields.Meeting;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.viewmodel.CardViewModel;
import in.lansavik.android.core.models.viewmodel.buttons.ButtonListViewModel;
import in.lansavik.android.core.models.viewmodel.buttons.ButtonViewModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MeetingCardViewModel extends CardViewModel {

	private String day;
	private String month;
	private String duration;
	private String address;
	private String label;
	private String source;
	private Integer sequence;
	private Object item;
	private boolean standalone;
	private boolean highlighted;

	private ButtonListViewModel buttons;

	public MeetingCardViewModel (String key, String title, String source, String duration, Meeting meeting, Object item, String action, boolean allowLinkJoin) {
		super (key, title);
		// The duration argument becomes the label. The duration field is only set from the meeting
		// date below.
		this.label = duration;
		this.source = source;
		// Without a meeting or its date, no day, month, duration, address or buttons are set, but
		// the item is still stored.
		if (meeting != null && meeting.getDate () != null) {
			Date dateAndTime = meeting.getDate ();
			setDay (DateUtil.dayOfMonth (dateAndTime.getTime ()));
			setMonth (DateUtil.monthOfYear (dateAndTime.getTime ()));
			// Joins day, month and the generated duration string with single spaces.
			setDuration (DateUtil.dayOfMonth (dateAndTime.getTime ()) + " " + DateUtil.monthOfYear (dateAndTime.getTime ()) + " " + DateUtil.generateDurationString (dateAndTime.getTime (), meeting.getDuration ()));

			VymoLocation location = meeting.getLocation ();
			MeetingLinkInfo meetingLinkInfo = null;
			// Only the first link in the item's list is used.
			if (allowLinkJoin && item instanceof CalendarItem) {
				List<MeetingLinkInfo> linkInfoList = ((CalendarItem) item).getMeetingLink ();
				if (linkInfoList != null && !linkInfoList.isEmpty ()) {
					meetingLinkInfo = linkInfoList.get (0);
				}
			}
			if (meetingLinkInfo != null) {
				// The cast holds because meetingLinkInfo is only non-null when item is a
				// CalendarItem.
				addJoinButton ("Join", meetingLinkInfo, ((CalendarItem) item).getCode ());
			}
			else if (location != null) {
				addButton ("map", true);
				// An empty address string falls back to formatting the structured address.
				if (TextUtils.isEmpty (location.getAddressString ())) {
					setAddress (LocationUtil.formatCustomAddress (location.getAddress ()));
				}
				else {
					setAddress (location.getAddressString ());
				}
			}
			else {
				addButton ("map", false);
			}

			// Calling equalsIgnoreCase on the literals means a null action simply matches nothing.
			if("call".equalsIgnoreCase(action) || "outbound_call".equalsIgnoreCase(action) || "inbound_call".equalsIgnoreCase(action))
				addButton("call",true);
		}
		// The item is kept whether or not a date was present, and this form is never standalone.
		this.item = item;
		this.standalone = false;
	}

	/**
	 * Standalone form: there is no item or button list, and the sequence is boxed into the Integer
	 * field.
	 */
	public MeetingCardViewModel (String key, String label, String duration, int sequence) {
		super (key, null);
		this.standalone = true;
		this.label = label;
		this.duration = duration;
		this.sequence = sequence;
	}

	private void addButton (String action, boolean isEnabled) {
		// Each call creates a new list holding just this button, shown without its title and
		// limited to one visible button, so it replaces any earlier list.
		this.buttons = new ButtonListViewModel ();
		ArrayList<ButtonViewModel> actionButtons = new ArrayList<> ();
		ButtonViewModel mapViewModel = Util.getButtonViewModel (action);
		mapViewModel.setEnabled (isEnabled);
		mapViewModel.setShouldShowTitle(false);
		this.buttons.setMaxButtonShow (1);
		actionButtons.add (mapViewModel);
		this.buttons.setButtonList (actionButtons);
	}

	private void addJoinButton (String title, MeetingLinkInfo meetingLink, String code) {
		// With no list yet, the method starts from an empty list with zero visible buttons, so the
		// first join button brings the count to 1.
		if(this.buttons == null){
			this.buttons = new ButtonListViewModel ();
			this.buttons.setMaxButtonShow (0);
			this.buttons.setButtonList (new ArrayList<ButtonViewModel>()); // creating empty list
		}
		ButtonViewModel joinMeetingViewModel = Util.getButtonViewModel ("join_meeting");
		// The button carries the link type, the link and the item's code, and the link type also
		// serves as its image code.
		joinMeetingViewModel.setContentObject (new MeetingLinkInfoCode (meetingLink.getType (), meetingLink.getLink (), code));
		joinMeetingViewModel.setText (title);
		joinMeetingViewModel.setImageCode (meetingLink.getType ());
		joinMeetingViewModel.setSource ("vo_details");
		// The visible count grows by one per join button, so every join button added stays shown.
		this.buttons.setMaxButtonShow (this.buttons.getMaxButtonShow () + 1);
		this.buttons.getButtonList ().add (joinMeetingViewModel);
	}

	public ButtonListViewModel getButtons () {
		return buttons;
	}

	public String getSource () {
		return source;
	}

	public String getDay () {
		return day;
	}

	public Integer getSequence () {
		return sequence;
	}

	public String getLabel () {
		return label;
	}

	public Object getItem () {
		return item;
	}

	public String getMonth () {
		return month;
	}

	public String getDuration () {
		return duration;
	}

	public String getAddress () {
		return address;
	}

	public boolean isStandalone () {
		return standalone;
	}

	public boolean isHighlighted () {
		return highlighted;
	}

	public void setDay (String day) {
		this.day = day;
	}

	public void setMonth (String month) {
		this.month = month;
	}

	public void setHighlighted (boolean highlighted) {
		this.highlighted = highlighted;
	}

	public void setDuration (String duration) {
		this.duration = duration;
	}

	public void setAddress (String address) {
		this.address = address;
	}
}
