package components;

import app.di.builders.ServiceComponentBuilder;

/**
 * Entry points for building the activity-retained component.
 */
public final class FragmentComponentHolder {
    private FragmentComponentHolder() {
    }

    /** Gives the builder of the activity-retained component. */
    public interface Provider {
        ServiceComponentBuilder serviceComponentBuilder();
    }

    /** Marks the activity-retained component. */
    public interface Factory {
    }
}
