package in.lansavik.android.base.attendance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.getvymo.android.R;
import com.google.android.material.tabs.TabLayout;

import analytics.AnalyticsScreen;
import app.participants.ApproveAttendanceFragment;
import app.participants.MarkAttendanceFragment;
import app.participants.ParticipantPagerAdapter;
import app.view.CardCallbacks;
import in.lansavik.android.base.common.BaseActivity;
import in.lansavik.android.base.common.ChipsListener;
import in.lansavik.android.base.inputfields.chips.ChipsEvent;
import in.lansavik.android.base.inputfields.chips.MeetingChipEvent;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.SourceRouteUtil;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.util.VymoConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Attendance screen: a tab to mark one's attendance with the current location and, when the
 * "enable_approval" extra is set, a tab to approve the team's requests.
 */
public class AttendanceActivity extends BaseActivity implements AnalyticsScreen, ChipsListener {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private final Map<String, CardCallbacks> resultHandlers = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        toolbar = findViewById(R.id.tool_bar);
        tabLayout = findViewById(R.id.tabLayout);
        ViewPager viewPager = findViewById(R.id.viewPager);
        setSupportActionBar(toolbar);
        Util.showUpButton(this, true);
        setTitle(getString(R.string.attendance));

        ParticipantPagerAdapter pagerAdapter = new ParticipantPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(UiUtil.getBrandedPrimaryColorWithDefault());
        pagerAdapter.addFragment(new MarkAttendanceFragment(), getString(R.string.attendance_mark_tab));
        boolean enableApproval = getIntent().getBooleanExtra("enable_approval", false);
        if (enableApproval) {
            pagerAdapter.addFragment(new ApproveAttendanceFragment(), getString(R.string.approve_requests));
        }
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setVisibility(enableApproval ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marking attendance sends the current fix (getLocation).
        restartLocationUpdates();
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected TabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * One handler per input field code; a later one for the same code replaces it.
     */
    public void registerResultHandler(String code, CardCallbacks cardCallbacks) {
        resultHandlers.put(code, cardCallbacks);
    }

    public ChipsListener asChipEventListener() {
        return this;
    }

    @Override
    public void onMeetingChip(MeetingChipEvent event) {
    }

    @Override
    public void onChipsEvent(ChipsEvent chipsEvent) {
    }

    /**
     * Results go to the fragments first; a chip selection (REQUEST_CODE_INPUTFIELD) goes to the input field that
     * registered for its code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SourceRouteUtil.passDataFromActivityToFragment(this, requestCode, resultCode, data);
        if (requestCode == VymoConstants.REQUEST_CODE_INPUTFIELD && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("code")) {
            CardCallbacks handler = resultHandlers.get(data.getStringExtra("code"));
            if (handler != null) {
                if (data.getBooleanExtra("clear_click", false)) {
                    handler.launchIntent(data);
                } else {
                    handler.launchIntentForResult(data, data.getStringExtra("selected_options"));
                }
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getScreenName() {
        return "Attendance";
    }
}
