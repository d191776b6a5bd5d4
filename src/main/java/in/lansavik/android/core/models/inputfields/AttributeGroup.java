package in.lansavik.android.core.models.inputfields;

import java.util.List;

/**
 * A named group of input field codes; "location" groups list no fields.
 */
public class AttributeGroup {

    private String code;
    private String name;
    private String type;
    private List<String> fields;

    public String getCode() {
        return code;
    }

    public List<String> getFields() {
        return fields;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
