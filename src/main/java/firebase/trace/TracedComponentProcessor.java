/*
 * Wraps the factory of each named Firebase component so that creating it runs between
 * FirebaseTrace.pushTrace(name) and popTrace. processRegistrar returns a new list in the
 * registrar's order. Unnamed components are passed through unchanged.
 */
package firebase.trace;

import com.google.firebase.components.ComponentRegistrar;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.tracing.FirebaseTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the factory of every named {@code Component} so that its construction runs inside a
 * trace section carrying the component's name.
 */
public class TracedComponentProcessor implements ComponentRegistrarProcessor {

    /**
     * The finally block pops even when the factory throws, so pushes and pops stay balanced.
     */
    private static Object runTraced(String name, Component<?> component, ComponentContainer container) {
        try {
            FirebaseTrace.pushTrace(name);
            return component.getFactory().create(container);
        } finally {
            FirebaseTrace.popTrace();
        }
    }

    @Override
    public List<Component<?>> processRegistrar(ComponentRegistrar componentRegistrar) {
        List<Component<?>> traced = new ArrayList<>();
        for (Component<?> dep : componentRegistrar.getComponents()) {
            String tracedName = dep.getName();
            Component<?> current = dep;
            if (tracedName != null) {
                // The lambda calls the original component's factory, not the wrapped one, so it
                // does not recurse.
                current = ((Component<Object>) dep).withFactory((container) -> runTraced(tracedName, dep, container));
            }
            traced.add(current);
        }
        return traced;
    }

}
