/*
 * Registers a Describable that gathers every Feature contributed to the component container and
 * turns them into one space-separated text of name/version pairs. The contributed set is described
 * once, at construction. Features from Settings are appended on each describe call, so later
 * changes there still show up.
 */
package di.component;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

/**
 * Describable version that contains additional information like features.
 */
public class DescribedComponent implements Describable {

    private final String description;
    private final Settings settings;

    DescribedComponent(Set<Feature> features, Settings settings) {
        this.description = describe(features);
        this.settings = settings;
    }

    public static Component<Describable> component() {
        return Component.builder(Describable.class)
                .add(Dependency.setOf(Feature.class))
                .factory(container -> new DescribedComponent(
                        container.setOf(Feature.class),
                        Settings.getInstance())
                )
                .build();
    }

    /**
     * Pairs follow the set's iteration order; e.g. features a 1 and b 2 give "a/1 b/2". An empty
     * set gives an empty string.
     */
    private static String describe(Set<Feature> features) {
        StringBuilder builder = new StringBuilder();
        Iterator<Feature> iterator = features.iterator();
        while (iterator.hasNext()) {
            Feature feature = iterator.next();
            builder.append(feature.getName());
            builder.append('/');
            builder.append(feature.getVersion());
            if(iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    @Override
    public String describe() {
        if(settings.getFeatures().isEmpty()) {
            return this.description;
        } else {
            // The two parts are joined with one space, so an empty contributed set gives a result
            // that starts with that space.
            return this.description + " " + describe(settings.getFeatures());
        }
    }
}
