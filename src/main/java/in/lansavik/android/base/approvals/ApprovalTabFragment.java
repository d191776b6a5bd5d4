/*
 * Shows received and sent approval requests as two tabs over a ViewPager. onCreateView calls
 * initViews, which registers the two list fragments in a fixed order: received at index 0 and sent
 * at index 1. The title listeners depend on that order when they rewrite tab text. onViewCreated
 * sets the action bar title, clears the subtitle and records both with SourceRouteUtil under the
 * fragment tag. It also opens a BaseFormBinding sheet while the "pref_bulk_approval_ftuj"
 * preference is false. onDestroy posts a LabeledToggle event.
 */
package in.lansavik.android.base.approvals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.getvymo.android.R;
import com.google.android.material.tabs.TabLayout;

import de.greenrobot.event.EventBus;

import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.ui.SourceRouteUtil;
import in.lansavik.android.base.util.ui.UiUtil;

import app.config.DataController;
import app.participants.ParticipantPagerAdapter;
import app.ui.model.LabeledToggle;

public class ApprovalTabFragment extends Fragment {
    private ParticipantPagerAdapter pagerAdapter;
    /**
     * Passed as the tag of the LabeledToggle event in onDestroy.
     */
    private String className = getClass().getSimpleName();
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private void initViews(View view) {
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);
        // The child fragment manager makes the tab pages children of this fragment.
        pagerAdapter = new ParticipantPagerAdapter(getChildFragmentManager());
        final ApprovalReceivedFragment requestReceived = new ApprovalReceivedFragment();
        final ApprovalSentFragment requestSent = new ApprovalSentFragment();
        pagerAdapter.addFragment(requestReceived, StringUtils.getString(R.string.request_received));
        pagerAdapter.addFragment(requestSent, StringUtils.getString(R.string.request_sent));
        tabLayout.setSelectedTabIndicatorColor(UiUtil.getBrandedPrimaryColorWithDefault());
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds one tab per adapter page from the titles given to addFragment.
        // The listener below moves the pager when a tab is tapped.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {}

                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        viewPager.setCurrentItem(tab.getPosition());
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {}
                });

        // Each list pushes a new title into its tab through the fixed indexes used in the two
        // update methods.
        requestReceived.setTitleChangeListener(s -> updateReceivedTabTitle(s));

        requestSent.setTitleChangeListener(s -> updateSentTabTitle(s));
    }

    private void updateReceivedTabTitle(String title) {
        // Tabs 0 and 1 exist once setupWithViewPager has run, and their order matches the
        // addFragment calls.
        tabLayout.getTabAt(0).setText(title);
    }

    private void updateSentTabTitle(String title) {
        tabLayout.getTabAt(1).setText(title);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstance) {
        View view =
                inflater.inflate(R.layout.activity_approval_tab_layout, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        // The event carries true and this class's simple name, and it is posted before the
        // fragment finishes being destroyed.
        LabeledToggle labeledToggle = new LabeledToggle(true, className);
        EventBus.getDefault().post(labeledToggle);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(null);
        // The fragment tag is the key under which the title and subtitle are recorded.
        String parentScreen = getTag();
        SourceRouteUtil.addActivitySpecSubTitle(parentScreen, null);
        String title = StringUtils.getString(R.string.approval_requests);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        SourceRouteUtil.addActivitySpecTitle(parentScreen, title);
        // Runs each time the view is created while the preference is false; nothing in this class
        // sets the preference.
        if (!DataController.getBooleanPref("pref_bulk_approval_ftuj")) {
            FragmentManager fm = getParentFragmentManager();
            BaseFormBinding filterBottomSheet = BaseFormBinding.newInstance();
            filterBottomSheet.show(fm, BaseFormBinding.class.getName());
        }
    }
}
