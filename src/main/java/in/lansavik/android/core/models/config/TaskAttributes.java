/*
 * Pairs a code with a list of string values, both read-only here.
 */
package in.lansavik.android.core.models.config;

import java.util.List;

public class TaskAttributes  {

    private String code;
    private List<String> value;

    public String getCode() {
        return code;
    }

    public List<String> getValue() {
        return value;
    }

}
