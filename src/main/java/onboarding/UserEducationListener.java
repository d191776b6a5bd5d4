package onboarding;

import androidx.viewpager.widget.ViewPager;

/**
 * Drives a UserEducationFragment: it gets the fragment's pager, then the button and skip taps.
 */
public interface UserEducationListener {

    void attachPager(ViewPager pager);

    /** The button was tapped on a page before the last one. */
    void onNext(int position);

    void onSkip();

    /** The button was tapped on the last page. */
    void onComplete();
}
