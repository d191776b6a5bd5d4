/*
 * Read-only description of one filter: display name, data type, type, filter code and an array of
 * CodeName choices. The fields are declared after the getters, and there are no setters.
 */
package in.lansavik.android.core.models.metrics;

import in.lansavik.android.core.models.common.CodeName;

public class Filters {

    public String getName() {
        return name;
    }

    public String getDataType() {
        return dataType;
    }

    public String getType() {
        return type;
    }

    public String getFilterCode() {
        return filterCode;
    }

    public CodeName[] getValues() {
        return values;
    }

    private String name;
    private String dataType;
    private String type;
    private String filterCode;
    /**
     * An array rather than a list, and null when the source does not supply it.
     */
    private CodeName[] values;


}
