package app.di.builders;

import android.app.Activity;

import app.di.components.ActivityComponent;

/**
 * Its setters return the builder, so calls can chain into build().
 */
public interface ActivityComponentBuilder {
    ActivityComponentBuilder setActivity(Activity activity);
    ActivityComponent build();
}
