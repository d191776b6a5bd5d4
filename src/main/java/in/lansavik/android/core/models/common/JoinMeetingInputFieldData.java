/*
 * Data subclass that adds five boolean flags, all false until set, and an origin string. Its only
 * constructor needs a code, name, type and app link. Equality still comes from CodeName's code
 * alone, so the flags and origin never affect equals or hashCode, and none of them survive
 * parceling.
 */
package in.lansavik.android.core.models.common;

public class JoinMeetingInputFieldData extends Data {

    private boolean showShareBottomSheet = false;
    private boolean showSyncTo = false;
    private boolean showJoinButton = false;
    /**
     * Under Gson's default naming, this maps from the JSON key isCheckIn, because that is the
     * field name, even though the setter is setCheckIn.
     */
    private boolean isCheckIn = false;
    /**
     * Independent of isCheckIn: setting one never changes the other, so callers must keep the two
     * consistent themselves.
     */
    private boolean checkInState = false;
    /**
     * Plain string with a getter and setter; it stays null until setOrigin is called.
     */
    private String origin;

    public JoinMeetingInputFieldData(String code, String name, String type, String appLink) {
        super(code, name, type, appLink);
    }

    public String getOrigin() {
        return origin;
    }

    public boolean isCheckIn() {
        return isCheckIn;
    }

    public boolean isCheckInState() {
        return checkInState;
    }

    public boolean isShowJoinButton() {
        return showJoinButton;
    }

    public boolean isShowShareBottomSheet() {
        return showShareBottomSheet;
    }

    public boolean isShowSyncTo() {
        return showSyncTo;
    }

    public void setCheckIn(boolean isCheckIn) {
        this.isCheckIn = isCheckIn;
    }

    public void setCheckInState(boolean checkInState) {
        this.checkInState = checkInState;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setShowJoinButton(boolean showJoinButton) {
        this.showJoinButton = showJoinButton;
    }

    public void setShowShareBottomSheet(boolean showShareBottomSheet) {
        this.showShareBottomSheet = showShareBottomSheet;
    }

    public void setShowSyncTo(boolean showSyncTo) {
        this.showSyncTo = showSyncTo;
    }
}
