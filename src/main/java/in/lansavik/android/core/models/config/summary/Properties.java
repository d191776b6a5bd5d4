/*
 * Holds a single untyped value read from the JSON key placeHolder, so its runtime type depends on
 * how Gson parsed that value.
 */
package in.lansavik.android.core.models.config.summary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Properties {

    @Expose
    @SerializedName("placeHolder")
    private Object placeHolder;

    public Object getPlaceHolder() {
        return placeHolder;
    }

    public void setPlaceHolder(Object placeHolder) {
        this.placeHolder = placeHolder;
    }
}
