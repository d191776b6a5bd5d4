package ftuj;

import app.education.UserEducationFragment;

/**
 * The search card: skipping or finishing it marks search as seen.
 */
public class SearchEducationListener extends FtujDismissListener {

    public SearchEducationListener(UserEducationFragment fragment) {
        super(fragment, "search");
    }

    @Override
    public void onComplete() {
        markSeen("search");
        super.onComplete();
    }
}
