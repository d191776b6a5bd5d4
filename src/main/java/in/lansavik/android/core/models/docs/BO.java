/*
 * Code and name pair, both mutable and null until set. TemplatesResponse returns a list of these
 * as its results.
 */
package in.lansavik.android.core.models.docs;

/**
 * Business Object model
 */
public class BO {
    private String boCode;
    private String boName;

    public void setBoCode(String boCode) {
        this.boCode = boCode;
    }

    public void setBoName(String boName) {
        this.boName = boName;
    }

    public String getBoCode() {
        return boCode;
    }

    public String getBoName() {
        return boName;
    }
}
