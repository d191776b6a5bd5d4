/*
 * Adds a code and a removal flag to a row model; equals and hashCode stay inherited, so neither
 * new field affects equality.
 */
package in.lansavik.android.core.models.viewmodel;

public class VymoSelectedItemViewModel extends LeftItemModel {

    private String code;
    private boolean youCanRemoveMe;

    public boolean canYouRemoveMe() {
        return youCanRemoveMe;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setYouCanRemoveMe(boolean youCanRemoveMe) {
        this.youCanRemoveMe = youCanRemoveMe;
    }
}
