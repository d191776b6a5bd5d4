/*
 * Wraps the single ActivitySpec given at construction and returns it through a getter. There is no
 * setter, so the held reference cannot be replaced later.
 */
package app.navigation2;

import in.lansavik.android.core.models.navigation.ActivitySpec;

public class ActivitySpecHolder {

    private ActivitySpec activitySpec;

    public ActivitySpecHolder(ActivitySpec activitySpec){
        this.activitySpec = activitySpec;
    }

    public ActivitySpec getActivitySpec() {
        return activitySpec;
    }

}
