package callbacks;

import java.util.Map;

/**
 * Default values of the ViewModel component, keyed by ViewModel class name.
 */
public interface MinimalCallback {
    Map<String, Object> viewModelDefaults();
}
