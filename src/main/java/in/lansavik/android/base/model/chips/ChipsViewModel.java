/*
 * Chip view model extending CodeName with the participant, calendar item or content it stands for,
 * plus flags and icon type. The two icon helpers return a value rather than setting iconType, so
 * callers must store the result with setIconType.
 */
package in.lansavik.android.base.model.chips;

import in.lansavik.android.base.model.calendar.CalendarItem;
import in.lansavik.android.core.models.calendar.Participants;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.docs.Content;

public class ChipsViewModel extends CodeName {

    public static final String ICON_TYPE_CLOSE = "icon_type_close";
    public static final String ICON_TYPE_NOT_ATTENDED = "icon_type_not_attended";
    public static final String ICON_TYPE_NOT_INVITED_ATTENDED = "icon_type_not_invited_attended";
    /**
     * Equal to the close icon string, so attended and close chips can't be told apart by icon
     * type.
     */
    public static final String ICON_TYPE_ATTENDED = ICON_TYPE_CLOSE;

    private String iconType;
    private Participants participant;
    private boolean isVos;
    private CalendarItem mCalendarItem;
    private Content content;
    private String userHierarchyType;
    private boolean clickable;

    public boolean isCheckIn() {
        return isCheckIn;
    }

    public void setCheckIn(boolean checkIn) {
        isCheckIn = checkIn;
    }

    /**
     * Declared after its accessors but works like the other fields; it defaults to false.
     */
    private boolean isCheckIn;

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
     * Maps only the two approval statuses; any other string gives null, meaning no icon, and a
     * null status throws NullPointerException from the string switch. For example
     * APPROVAL_DECLINED yields the not-attended icon.
     */
    public String getIconTypeForApprover(String status) {
        switch (status) {
            case "APPROVAL_DECLINED": return ICON_TYPE_NOT_ATTENDED;
            case "APPROVAL_APPROVED": return ICON_TYPE_CLOSE;
            default: return null;
        }
    }

    /**
     * Attended is checked first: null gives no icon; true with planned true gives the close icon,
     * true with planned false or null gives the not-invited-attended icon; false gives
     * not-attended whatever planned holds. A null participant throws NullPointerException.
     */
    public String getIconTypeForParticipants(Participants participant){
        if(participant.getAttended() == null)
            return null;
        if(participant.getAttended()){
            if(participant.getPlanned() != null && participant.getPlanned())
                return ICON_TYPE_CLOSE;
            else return  ICON_TYPE_NOT_INVITED_ATTENDED;
        }
        if(participant.getPlanned() != null && !participant.getPlanned() && participant.getAttended()) return  ICON_TYPE_NOT_INVITED_ATTENDED;
        return ICON_TYPE_NOT_ATTENDED;
    }

    public Participants getParticipant() {
        return participant;
    }

    public String getUserHierarchyType() {
        return userHierarchyType;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isVos() {
        return isVos;
    }

    public void setCalendarItem(CalendarItem calendarItem) {
        mCalendarItem = calendarItem;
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
