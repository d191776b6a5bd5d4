/*
 * Chip data built on CodeName: a participant, a calendar item, content, an icon type and flags for
 * check-in, vos, clickability and a user hierarchy type, all set and read without checks.
 * getIconTypeForParticipants maps a participant's attended and planned flags onto one of the icon
 * constants. The result is returned, not stored in iconType, so callers set it themselves.
 */
package in.lansavik.android.core.models.viewmodel.chips;

import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.calendar.Participants;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.docs.Content;

public class ChipsViewModel extends CodeName {

    public final static String ICON_TYPE_CLOSE = "icon_type_close";

    public final static String ICON_TYPE_ATTENDED = "icon_type_close";

    public final static String ICON_TYPE_NOT_ATTENDED = "icon_type_not_attended";

    public final static String ICON_TYPE_NOT_INVITED_ATTENDED = "icon_type_not_invited_attended";

    private boolean isCheckIn;
    private Participants participant;
    private CalendarItem mCalendarItem;
    private boolean isVos;
    private Content content;
    private String iconType;
    private boolean clickable;
    private String userHierarchyType;

    public CalendarItem getCalendarItem() {
        return mCalendarItem;
    }

    public Content getContent() {
        return content;
    }

    public String getIconType() {
        return iconType;
    }

    /**
     * Reads the boxed Boolean flags of participants, which must not itself be null. Attended null
     * gives null. Attended true with planned true gives ICON_TYPE_CLOSE. Attended true with
     * planned false or null gives ICON_TYPE_NOT_INVITED_ATTENDED. Attended false gives
     * ICON_TYPE_NOT_ATTENDED whatever planned holds.
     */
    public String getIconTypeForParticipants(Participants participants) {
        String iconType;
        // Checked first so that the later unboxing of getAttended cannot throw on null.
        if(participants.getAttended() == null)
            return null;
        if(participants.getAttended() != null && participants.getAttended()){
            // The null check guards unboxing; for example, attended true with planned null lands
            // in the else below.
            if(participants.getPlanned() != null && participants.getPlanned()) {
                iconType = ICON_TYPE_CLOSE;
            }
            else{
                iconType = ICON_TYPE_NOT_INVITED_ATTENDED;
            }
        }
        else if((participants.getPlanned() != null && !participants.getPlanned())
                && (participants.getAttended() != null && participants.getAttended())){
            iconType = ICON_TYPE_NOT_INVITED_ATTENDED;
        }
        else
            iconType = ICON_TYPE_NOT_ATTENDED;
        return iconType;
    }
    public Participants getParticipant() {
        return participant;
    }

    public String getUserHierarchyType() {
        return userHierarchyType;
    }

    public boolean isCheckIn() {
        return isCheckIn;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isVos() {
        return isVos;
    }

    public void setCalendarItem(CalendarItem mCalendarItem) {
        this.mCalendarItem = mCalendarItem;
    }

    public void setCheckIn(boolean checkIn) {
        isCheckIn = checkIn;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public void setParticipant(Participants participant) {
        this.participant = participant;
    }

    public void setUserHierarchyType(String userHierarchyType) {
        this.userHierarchyType = userHierarchyType;
    }

    public void setVos(boolean vos) {
        isVos = vos;
    }
}
