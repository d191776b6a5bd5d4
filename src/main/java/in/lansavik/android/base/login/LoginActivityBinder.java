/*
 * Assigns the supplied view model straight to the activity's viewModel field, replacing any
 * earlier one.
 */
package in.lansavik.android.base.login;

import app.viewmodel2.VymoAppViewModel;

public final class LoginActivityBinder {

    public static void setActivityDelegate(BaseLoginActivity currentActivity, VymoAppViewModel vymoAppViewModel) {
        currentActivity.viewModel = vymoAppViewModel;
    }
}
