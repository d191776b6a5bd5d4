/*
 * Holds the raw list from the __default key, whose entries keep whatever form Gson gave them.
 * setDefault swaps in a new list by reference.
 */
package in.lansavik.android.core.models.config.summary;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LogInputs {

    @Expose
    @SerializedName("__default")
    private List<Object> _default = null;

    public List<Object> getDefault() {
        return _default;
    }

    public void setDefault(List<Object> _default) {
        this._default = _default;
    }
}
