/*
 * Holds one chip's field code, read from the JSON key fieldCode. The field is protected, so
 * subclasses can read and write it directly.
 */
package in.lansavik.android.core.models.chips;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MiEChipModel{
    @Expose
    @SerializedName("fieldCode")
    protected String fieldCode;

    public String getFieldCode() {
        return fieldCode;
    }

    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }
}
