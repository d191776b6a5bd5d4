/*
 * Keeps a list of style configs and exposes it as a map from code to color.
 */
package in.lansavik.android.base.model.config;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityTaskConfig {

    private ArrayList<StyleConfig> stylesConfig;

    /**
     * Builds a new map on each call, and a null list gives an empty map. Duplicate codes keep the
     * last color, so [a:red, a:blue] yields a=blue.
     */
    public HashMap<String, String> getStylesConfig() {
        HashMap<String, String> stylesConfigHashMap = new HashMap<>();
        if (stylesConfig == null) {
            return stylesConfigHashMap;
        }
        for (StyleConfig styleConfig : stylesConfig) {
            stylesConfigHashMap.put(styleConfig.getCode(), styleConfig.getColor());
        }
        return stylesConfigHashMap;
    }

    public void setStylesConfig(ArrayList<StyleConfig> stylesConfig) {
        this.stylesConfig = stylesConfig;
    }
}
