package components;

import java.util.HashMap;
import java.util.Map;

import recognizers.RecognizerRegistry;

/**
 * The shared set of SDK components: one instance of each, handed out by its class.
 */
public final class ClientConfig {

    private static volatile ClientConfig instance;

    private final Map<Class<?>, Object> components = new HashMap<>();

    private ClientConfig() {
        components.put(RecognizerRegistry.class, new RecognizerRegistry());
    }

    public static ClientConfig getInstance() {
        if (instance == null) {
            synchronized (ClientConfig.class) {
                if (instance == null) {
                    instance = new ClientConfig();
                }
            }
        }
        return instance;
    }

    /** The component of the given class, or null when there is none. */
    public <T> T get(Class<T> componentClass) {
        return componentClass.cast(components.get(componentClass));
    }
}
