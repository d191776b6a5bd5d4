/*
 * One code and value pair attached to a search result, with a flag read through isDesc; the class
 * only exposes getters.
 */
package in.lansavik.android.base.model.search;

public class SearchAttribute {

    private String code;
    private String value;
    private boolean isDesc;

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public boolean isDesc() {
        return isDesc;
    }
}
