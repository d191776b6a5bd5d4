/*
 * Request body carrying a code, a restore id, a map of ftuj values and a source tag that is always
 * "android_app".
 */
package in.lansavik.android.core.models.ftuj;

import java.util.Map;

public class FtujRequest {
    private String code;
    /**
     * The field keeps its snake_case name, while its accessors are getRestoreId and setRestoreId.
     */
    private String restore_id;
    private Map<String, Object> ftuj;
    /**
     * Assigned at construction with no getter or setter, so every request carries this value.
     */
    private String source = "android_app";

    public String getCode() {
        return code;
    }
    public Map<String, Object> getFtuj() {
        return ftuj;
    }
    public String getRestoreId() {
        return restore_id;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public void setFtuj(Map<String, Object> ftuj) {
        this.ftuj = ftuj;
    }
    public void setRestoreId(String restoreId) {
        this.restore_id = restoreId;
    }
}
