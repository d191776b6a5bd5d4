package components;

import app.di.builders.FragmentComponentBuilder;

/**
 * Entry points of the activity component.
 */
public final class ComponentListeners {
    private ComponentListeners() {
    }

    /** Gives the builder of the fragment component. */
    public interface ComponentListener {
        FragmentComponentBuilder fragmentComponentBuilder();
    }
}
