package app.participants;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps fragments and titles in two parallel lists. Every add and clear touches both, so index i
 * names the same page in each.
 */
public class ParticipantPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> pageTitles = new ArrayList<>();

    public ParticipantPagerAdapter(FragmentManager fragmentManager) {
        // 1 lets only the current page reach the resumed state
        super(fragmentManager, 1);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // -2: pages have no fixed position, so they are rebuilt on refresh
        return -2;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles.get(position);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Appends without calling notifyDataSetChanged(), so the pager sees the new page only after a later refresh.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        pageTitles.add(title);
    }

    /**
     * Empties both lists together so the page count and the titles stay aligned.
     */
    public void clear() {
        fragments.clear();
        pageTitles.clear();
        // tell the pager that its pages changed
        notifyDataSetChanged();
    }
}
