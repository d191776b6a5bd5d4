package onboarding;

import androidx.viewpager.widget.ViewPager;

import app.education.UserEducationFragment;

/**
 * Moves to the next page on the button, and closes the education dialog on skip or on the last
 * page.
 */
public class EducationListener implements UserEducationListener {

    protected final UserEducationFragment fragment;
    private ViewPager pager;

    public EducationListener(UserEducationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void attachPager(ViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onNext(int position) {
        if (pager != null) {
            pager.setCurrentItem(position + 1, true);
        }
    }

    @Override
    public void onSkip() {
        dismiss();
    }

    @Override
    public void onComplete() {
        dismiss();
    }

    protected void dismiss() {
        if (fragment.isAdded()) {
            fragment.dismissAllowingStateLoss();
        }
    }
}
