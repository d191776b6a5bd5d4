package ftuj;

import app.education.UserEducationFragment;

/**
 * The intro cards: skipping or finishing them marks the intro as seen.
 */
public class IntroEducationListener extends FtujDismissListener {

    public IntroEducationListener(UserEducationFragment fragment) {
        super(fragment, "intro");
    }

    @Override
    public void onComplete() {
        markSeen("intro");
        super.onComplete();
    }
}
