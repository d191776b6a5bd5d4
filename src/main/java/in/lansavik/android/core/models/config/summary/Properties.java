package in.lansavik.android.core.models.config.summary;

import sd.a_2;
import sd.c_2;

public class Properties {

    /**
     * An untyped Object, so callers must cast it themselves after checking its runtime type.
     */
    @a_2
    @c_2("placeHolder")
    private Object placeHolder;

    public Object getPlaceHolder() {
        return placeHolder;
    }

    public void setPlaceHolder(Object placeHolder) {
        this.placeHolder = placeHolder;
    }
}
