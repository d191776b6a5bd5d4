/*
 * Immutable route that points either at an activity class or at a ready Intent. Each constructor
 * sets one of them, leaves the other null and stores the navigator.
 */
package app.routing;

import android.app.Activity;
import android.content.Intent;

import app.intent.Navigator;

public class ActivityRoute {
    private final Navigator navigator;
    private final Class<? extends Activity> activityClass;
    private final Intent intent;

    public ActivityRoute(Class<? extends Activity> activityClass, Navigator navigator) {
        this.activityClass = activityClass;
        this.intent = null;
        this.navigator = navigator;
    }

    public ActivityRoute(Intent intent, Navigator navigator) {
        this.intent = intent;
        this.activityClass = null;
        this.navigator = navigator;
    }
}
