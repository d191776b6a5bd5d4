package in.lansavik.android.base.main;

import app.viewmodel2.VymoAppViewModel;

/**
 * Helper class for hilt specific things
 */
public final class MainActivityV2Helper {
    /**
     * Sets the package-private mainViewModel field from outside the activity class.
     */
    public static void setViewModel(MainActivityV2 activity, VymoAppViewModel viewModel) {
        activity.mainViewModel = viewModel;
    }

}
