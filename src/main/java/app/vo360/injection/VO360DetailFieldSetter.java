/*
 * Wires a VO360 detail fragment by assigning the given tab controller directly to its controller
 * field.
 */
package app.vo360.injection;

import in.lansavik.android.base.vo360.ui.main.VO360DetailFragment;

import vo360.details.VoDetailTabController;

public final class VO360DetailFieldSetter {

    public static void inject(VO360DetailFragment target, VoDetailTabController tabController) {
        target.controller = tabController;
    }

}
