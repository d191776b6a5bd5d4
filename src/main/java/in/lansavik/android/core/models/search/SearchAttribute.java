/*
 * One attribute of a search result: a code, a value and a descending-order flag, all read-only.
 */
package in.lansavik.android.core.models.search;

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
