package onboarding;

import androidx.viewpager.widget.ViewPager;

import app.education.UserEducationFragment;

/**
 * Pages through the education cards one by one; skip and the last page close the dialog.
 */
public class EducationListener implements UserEducationListener {

    private final UserEducationFragment fragment;
    private ViewPager pager;

    public EducationListener(UserEducationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void attachPager(ViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onSkip() {
        fragment.dismiss();
    }

    @Override
    public void onNext(int currentItem) {
        pager.setCurrentItem(currentItem + 1);
    }

    @Override
    public void onComplete() {
        fragment.dismiss();
    }
}
