/*
 * Builder contract: chain activity() with the Activity, then build() returns a
 * FullFeatureBaseMixin.
 */
package app.di.builders;

import android.app.Activity;

import app.base.mixins.FullFeatureBaseMixin;

public interface ActivityComponentBuilder {
    ActivityComponentBuilder activity(Activity activity);
    FullFeatureBaseMixin build();
}
