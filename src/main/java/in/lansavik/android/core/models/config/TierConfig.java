/*
 * Extends CodeName with a color string, which is read through getColor and is null unless filled.
 */
package in.lansavik.android.core.models.config;

import in.lansavik.android.core.models.common.CodeName;

public class TierConfig extends CodeName {

    private String color;

    public String getColor() {
        return color;
    }
}
