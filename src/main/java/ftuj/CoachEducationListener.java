package ftuj;

import app.config.DataController;
import app.education.UserEducationFragment;
import onboarding.EducationListener;

/**
 * The manager dashboard cards, shown until the user skips or finishes them once.
 */
public class CoachEducationListener extends EducationListener {

    public CoachEducationListener(UserEducationFragment fragment) {
        super(fragment);
    }

    @Override
    public void onSkip() {
        DataController.setFtujManagerDashboard(true);
        super.onSkip();
    }

    @Override
    public void onComplete() {
        DataController.setFtujManagerDashboard(true);
        super.onComplete();
    }
}
