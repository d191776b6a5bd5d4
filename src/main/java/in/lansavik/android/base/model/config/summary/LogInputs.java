/*
 * Gson model for the list under the JSON key __default.
 */
package in.lansavik.android.base.model.config.summary;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LogInputs {

    /**
     * Typed Object, so JSON objects arrive as maps and numbers as doubles.
     */
    @SerializedName("__default")
    @Expose
    private List<Object> _default = null;

    public List<Object> getDefault() {
        return _default;
    }

    public void setDefault(List<Object> _default) {
        this._default = _default;
    }

}
