/*
 * Plain holder of a meet type string and a package name string, with no Gson annotations and no
 * checks on either value.
 */
package in.lansavik.android.core.models.meet;

public class MeetIntegration {

    private String meetType;
    private String meetPackageName;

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
