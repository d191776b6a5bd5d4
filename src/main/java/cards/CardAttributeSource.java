package cards;

import java.util.Map;

/**
 * Provides card attributes as key-value pairs.
 * */
public interface CardAttributeSource {
    public Map<String, String> getAttributes();
}
