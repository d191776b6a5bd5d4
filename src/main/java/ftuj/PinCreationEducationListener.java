package ftuj;

import android.app.Activity;
import android.os.Bundle;

import in.lansavik.android.base.userprofile.userpin.SetupUserPinActivity;

import app.education.UserEducationFragment;
import onboarding.EducationListener;

/**
 * The PIN card: its button opens the PIN setup screen, telling it which screen sent the user.
 */
public class PinCreationEducationListener extends EducationListener {

    private final String parentScreen;

    public PinCreationEducationListener(UserEducationFragment fragment, String parentScreen) {
        super(fragment);
        this.parentScreen = parentScreen;
    }

    @Override
    public void onComplete() {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            Bundle bundle = new Bundle();
            bundle.putString(SetupUserPinActivity.SCREEN_TO_RENDER_KEY, SetupUserPinActivity.SETUP_PIN_SCREEN);
            bundle.putString(SetupUserPinActivity.PARENT_SCREEN_KEY, parentScreen);
            SetupUserPinActivity.start(activity, bundle);
        }
        super.onComplete();
    }
}
