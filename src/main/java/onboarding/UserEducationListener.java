package onboarding;

import androidx.viewpager.widget.ViewPager;

/**
 * Drives an education dialog: gets its pager once the view is built, and decides what the skip,
 * next and last-page buttons do.
 */
public interface UserEducationListener {

    void attachPager(ViewPager pager);

    void onSkip();

    void onNext(int currentItem);

    void onComplete();
}
