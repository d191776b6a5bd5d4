package in.lansavik.android.core.models.chips;

import sd.a_2;
import sd.c_2;

/**
 * fieldCode is protected so subclasses can set it directly.
 */
public class MiEChipModel{
    @a_2
    @c_2("fieldCode")
    protected String fieldCode;

    public String getFieldCode() {
        return fieldCode;
    }

    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }
}
