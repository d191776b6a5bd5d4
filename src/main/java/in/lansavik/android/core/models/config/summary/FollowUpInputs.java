package in.lansavik.android.core.models.config.summary;

import java.util.List;

import sd.a_2;
import sd.c_2;

public class FollowUpInputs {

    /**
     * Starts as null, not an empty list, so check it before iterating.
     */
    @a_2
    @c_2("__default")
    private List<Object> _default = null;

    public List<Object> getDefault() {
        return _default;
    }

    public void setDefault(List<Object> _default) {
        this._default = _default;
    }
}
