/*
 * Describes one filter as plain data: codes, name, type and data type strings, plus an array of
 * CodeName choices.
 */
package in.lansavik.android.base.model.metrics;

import in.lansavik.android.core.models.common.CodeName;

public class Filters {
    private String dataType;
    private String filterCode;
    private String name;
    private String type;
    private CodeName[] values;

    public String getDataType() {
        return dataType;
    }

    public String getFilterCode() {
        return filterCode;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the stored array itself, so writing into it changes this filter; it is null when
     * unset.
     */
    public CodeName[] getValues() {
        return values;
    }
}
