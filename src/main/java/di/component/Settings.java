package di.component;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The process-wide set of features, read by DescribedComponent on each describe.
 */
public final class Settings {

    private static final Settings INSTANCE = new Settings();

    private final Set<Feature> features = Collections.synchronizedSet(new HashSet<>());

    private Settings() {
    }

    public static Settings getInstance() {
        return INSTANCE;
    }

    public Set<Feature> getFeatures() {
        return features;
    }
}
