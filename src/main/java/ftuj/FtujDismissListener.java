package ftuj;

import android.text.TextUtils;

import app.education.UserEducationFragment;
import onboarding.EducationListener;

/**
 * Education dialog for one FTUJ key: skipping it also marks the key as seen, so it is not shown
 * again. The last page is marked by the fragment itself.
 */
public class FtujDismissListener extends EducationListener {

    private final String ftujKey;

    public FtujDismissListener(UserEducationFragment fragment) {
        this(fragment, fragment.getArguments() != null ? fragment.getArguments().getString("key") : null);
    }

    protected FtujDismissListener(UserEducationFragment fragment, String ftujKey) {
        super(fragment);
        this.ftujKey = ftujKey;
    }

    @Override
    public void onSkip() {
        markSeen(ftujKey);
        super.onSkip();
    }

    /**
     * Sends the key as seen through the fragment's FTUJ request.
     */
    protected void markSeen(String key) {
        if (!TextUtils.isEmpty(key) && fragment.getActivity() != null) {
            fragment.markFtujSeen(key);
        }
    }
}
