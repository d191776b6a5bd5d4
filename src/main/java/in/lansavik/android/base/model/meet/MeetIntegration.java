/*
 * Mutable holder of two strings, a meet package name and a meet type. It is built with the no-arg
 * constructor and filled through setters, and both values stay null until set.
 */
package in.lansavik.android.base.model.meet;

public class MeetIntegration {
    private String meetPackageName;
    private String meetType;

    public MeetIntegration() {
    }

    public String getMeetPackageName() {
        return meetPackageName;
    }

    public String getMeetType() {
        return meetType;
    }

    public void setMeetPackageName(String meetPackageName) {
        this.meetPackageName = meetPackageName;
    }

    public void setMeetType(String meetType) {
        this.meetType = meetType;
    }
}
