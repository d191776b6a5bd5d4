/*
 * Extends CodeName with a colour string, read through getColor.
 */
package in.lansavik.android.base.model.config;

import in.lansavik.android.base.model.common.CodeName;

public class TierConfig extends CodeName {

    private String color;

    public String getColor() {
        return color;
    }

}
