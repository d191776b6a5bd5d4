/*
 * Extends Data with flags for a join-meeting input: check-in, check-in state, and whether to show
 * a share bottom sheet, a sync-to option and a join button, plus an origin string. The only
 * constructor forwards code, name, description and app link to Data. Every flag starts false and
 * origin starts null until its setter runs.
 */
package in.lansavik.android.base.model.common;

public class JoinMeetingInputFieldData extends Data {

    /**
     * isCheckIn and checkInState are independent flags, and setting one never changes the other.
     */
    private boolean isCheckIn = false;
    private boolean checkInState = false;
    private boolean showShareBottomSheet = false;
    private boolean showSyncTo = false;
    private boolean showJoinButton = false;
    private String origin;

    public JoinMeetingInputFieldData(String code, String name, String description, String appLink) {
        super(code, name, description, appLink);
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

    public void setCheckIn(boolean checkIn) {
        isCheckIn = checkIn;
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
