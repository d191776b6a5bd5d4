/*
 * Carries a single code, which stays null until it is assigned from outside this class.
 */
package in.lansavik.android.base.model.detect;

public class OverlappingActivities {

    private String code;

    public String getCode() {
        return code;
    }
}
