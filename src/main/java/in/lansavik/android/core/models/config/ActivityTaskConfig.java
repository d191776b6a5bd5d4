package in.lansavik.android.core.models.config;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityTaskConfig {
    private ArrayList<StyleConfig> stylesConfig;

    /**
     * Builds a new code-to-color map on every call. A repeated code keeps the color of its last
     * entry. Empty if stylesConfig was never set.
     */
    public HashMap<String, String> getStylesConfig() {
        HashMap<String, String> map = new HashMap<>();
        if (stylesConfig == null) {
            return map;
        }
        for (StyleConfig c : stylesConfig) {
            String code = c.getCode();
            String color = c.getColor();
            map.put(code, color);
        }
        return map;
    }

    public void setStylesConfig(ArrayList<StyleConfig> stylesConfig) {
        this.stylesConfig = stylesConfig;
    }
}
