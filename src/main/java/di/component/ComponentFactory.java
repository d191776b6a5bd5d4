/*
 * Builds Firebase component registrations that each add one Feature to the shared set of Feature
 * instances. createNamed fixes the name and version up front. createWithContext declares a
 * required Context and computes the version from it through a StringProvider only when the
 * container builds the component.
 */
package di.component;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class ComponentFactory {

    public static  Component<?> createNamed(String name, String version) {
        return Component
                .intoSet(Feature.create(name, version), Feature.class);
    }

    public static  Component<?> createWithContext(String name,
                                                                 StringProvider<Context> provider) {
        return Component
                .intoSetBuilder(Feature.class)
                .add(Dependency.required(Context.class))
                .factory((container) -> resolveWithContext(name, provider, container))
                .build();
    }

    private static Feature resolveWithContext(String packageName,
                                        StringProvider provider,
                                        ComponentContainer container) {
        // The container supplies the Context because it was declared as a required dependency; the
        // provider turns it into the version string.
        return Feature.create(packageName, provider.provide(container.get(Context.class)));
    }

    public interface StringProvider<T> {
        String provide(T input);
    }

}
