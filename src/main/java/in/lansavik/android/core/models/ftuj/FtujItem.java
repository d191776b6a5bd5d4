/*
 * Read-only code and name pair; both fields stay null unless filled from outside this class.
 */
package in.lansavik.android.core.models.ftuj;

public class FtujItem {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
