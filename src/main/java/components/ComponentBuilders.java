package components;

import app.di.builders.ActivityComponentBuilder;

/**
 * Entry points of the activity-retained component.
 */
public final class ComponentBuilders {
    private ComponentBuilders() {
    }

    /** Gives the builder of the activity component. */
    public interface ComponentBuilder {
        ActivityComponentBuilder activityComponentBuilder();
    }
}
