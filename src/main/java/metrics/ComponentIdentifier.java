package metrics;

/**
 * Names the SDK component that a metrics event comes from.
 */
public final class ComponentIdentifier {

    private final String name;

    private ComponentIdentifier(String name) {
        this.name = name;
    }

    public static ComponentIdentifier of(String name) {
        return new ComponentIdentifier(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
