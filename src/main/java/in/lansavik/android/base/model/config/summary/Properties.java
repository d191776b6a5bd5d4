/*
 * Gson model whose one field, placeHolder, takes whatever JSON value sits under that key.
 */
package in.lansavik.android.base.model.config.summary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Properties {

    /**
     * Typed Object, so its runtime type follows the JSON value.
     */
    @SerializedName("placeHolder")
    @Expose
    private Object placeHolder;

    public Object getPlaceHolder() {
        return placeHolder;
    }

    public void setPlaceHolder(Object placeHolder) {
        this.placeHolder = placeHolder;
    }

}
