/*
 * Wires a User360 detail fragment by assigning the given tab controller directly to its controller
 * field.
 */
package app.user360.injection;

import in.lansavik.android.base.user360.main.User360DetailFragment;

import vo360.details.VoDetailTabController;

public final class User360DetailFieldSetter {

    public static void inject(User360DetailFragment target, VoDetailTabController tabController) {
        target.controller = tabController;
    }

}
