package in.lansavik.android.core.models.inputfields;

import android.text.Html;
import android.text.TextUtils;

import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.core.models.common.Data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Value held by an input field: code, name, raw value, attached data entries and meta.
 */
public class InputFieldValue {
    private String type;
    private String code;
    private String name;
    private String value;
    private List<Data> data;
    private Map<String, Object> meta;

    public InputFieldValue(String type, String code, String name, String value) {
        this.type = type;
        this.code = code;
        this.name = name;
        this.value = value;
    }

    public InputFieldValue() {
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns the newest entry added through setData, or null when none was added.
     */
    public Data getData() {
        if (data != null && !data.isEmpty()) {
            return data.get(0);
        } else {
            return null;
        }
    }

    public Map<String, Object> getMeta() {
        return meta;
    }

    /**
     * HTML in the name is reduced to plain text; empty or plain names come back unchanged, null
     * included.
     */
    public String getName() {
        if (!TextUtils.isEmpty(name) && StringUtils.containsHtml(name)) {
            return Html.fromHtml(name).toString();
        }
        return name;
    }

    public String getRawValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    /**
     * Same rule as getName, applied to value.
     */
    public String getValue() {
        if (!TextUtils.isEmpty(value) && StringUtils.containsHtml(value) && Html.fromHtml(value) != null) {
            return Html.fromHtml(value).toString();
        }
        return value;
    }


    public void setCode(String code) {
        this.code = code;
    }


    public void setData(Data d) {
        if (data == null) {
            data = new ArrayList<>();
        }
        // add at 0 since the .getData() call will get the latest one added.
        data.add( 0, d);
    }

    public void setMeta(Map<String, Object> meta) {
        this.meta = meta;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setType(String t) {
        type = t;
    }

    public void setValue(String val) {
        value = val;
    }

    /**
     * Returns the raw name, not getName, so HTML markup and null pass through.
     */
    @Override
    public String toString() {
        return name;
    }
}
