/*
 * Shows one tab per business target card row, each backed by a BusinessTrendFragment. Callers
 * launch it through start, which serialises the card's targets to JSON and passes the lead's first
 * update type and code as extras. onCreate reads the JSON and start state from the saved state
 * when recreating, and otherwise from the intent, then deserialises the targets.
 * onSaveInstanceState writes both back, so a recreated activity rebuilds the same rows. The rows
 * come from BusinessCardView.buildRows and feed a pager with swiping disabled, so tabs are the
 * only way to change pages.
 */
package in.lansavik.android.base.partner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.getvymo.android.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;

import app.trends.ui.BusinessTrendFragment;
import app.viewmodel.cards.BusinessCardViewModel;
import card.BusinessCardView;

import in.lansavik.android.base.common.BaseActivity;
import in.lansavik.android.base.list.BaseListFragment;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.base.view.NonSwipeableViewPager;
import in.lansavik.android.base.viewmodel.partner.BusinessCardRowViewModel;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.targets.Target;
import in.lansavik.android.core.models.util.VymoConstants;
import in.lansavik.android.core.models.viewmodel.CardViewModel;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.List;

public class BusinessTrendActivity extends BaseActivity implements BaseListFragment.ScrolledTillLast {

    /**
     * These extra keys also serve as keys in the saved-instance bundle.
     */
    public static String EXTRA_BUSINESS_LIST = "input_business_list";
    public static String EXTRA_START_STATE = "start_state";
    private List<Target> targets;
    /**
     * The lead's first update type, carried through the intent and the saved state.
     */
    private String startState;
    private Toolbar toolbar;

    private List<BusinessCardRowViewModel> buildCardRows() {
        return BusinessCardView.buildRows(targets);
    }

    @Override
    protected TabLayout getTabLayout() {
        return null;
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public FloatingActionMenu getFabMenu() {
        return null;
    }

    public static void start(Activity activity, Lead lead, CardViewModel viewModel) {
        Intent intentStart = new Intent(activity, BusinessTrendActivity.class);
        // The cast requires the view model to be a BusinessCardViewModel. Its targets travel as
        // one JSON string extra.
        intentStart.putExtra(EXTRA_BUSINESS_LIST, Gson.getInstance().toJson(((BusinessCardViewModel) viewModel).getTargets()));
        intentStart.putExtra(EXTRA_START_STATE, lead.getFirstUpdateType());
        // vo_code is read back from the launching intent by each page, never from the saved state.
        intentStart.putExtra("vo_code", lead.getCode());
        // Started for a result under REQUEST_BUSINESS_TRENDS.
        activity.startActivityForResult(intentStart, VymoConstants.REQUEST_BUSINESS_TRENDS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_pager_activity_layout);
        setTitle(R.string.business_title);
        String businessListExtra = null;
        // A saved bundle takes precedence over the intent, so the state written in
        // onSaveInstanceState is restored after recreation; each intent extra is read only when
        // present.
        if (savedInstanceState != null) {
            businessListExtra = savedInstanceState.getString(EXTRA_BUSINESS_LIST, null);
            startState = savedInstanceState.getString(EXTRA_START_STATE, null);
        } else {
            if (getIntent() != null) {
                if(getIntent().hasExtra(EXTRA_BUSINESS_LIST))
                    businessListExtra = getIntent().getStringExtra(EXTRA_BUSINESS_LIST);
                if(getIntent().hasExtra(EXTRA_START_STATE))
                    startState = getIntent().getStringExtra(EXTRA_START_STATE);
            }
        }

        //Populate list
        if (businessListExtra != null) {
            // The anonymous TypeToken subclass captures List<Target>, so the deserialiser knows
            // the element type.
            targets = Gson.getInstance().fromJson(businessListExtra, new TypeToken<List<Target>>() {
            }.getType());
        } else {
            // Missing JSON yields an empty target list rather than null.
            targets = new ArrayList<Target>();
        }

        toolbar = findViewById(R.id.view_pager_tool_bar);
        setSupportActionBar(toolbar);
        Util.showUpButton(this, true);
        List<BusinessCardRowViewModel> cardRowViewModels = buildCardRows();
        CardPagerAdapter adapter = new CardPagerAdapter(getSupportFragmentManager(), cardRowViewModels);
        NonSwipeableViewPager dynamicViewPager = (NonSwipeableViewPager) findViewById(R.id.dynamic_view_pager);
        dynamicViewPager.setAdapter(adapter);
        // Paging is turned off so pages change only through the tabs.
        dynamicViewPager.setPagingEnabled(false);
        TabLayout mTabs = (TabLayout) findViewById(R.id.view_pager_sliding_tabs);
        mTabs.setSelectedTabIndicatorColor(UiUtil.getSecondaryColor());
        // setupWithViewPager builds the tabs from the adapter's page titles.
        mTabs.setupWithViewPager(dynamicViewPager);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_START_STATE, startState);
        // The targets are serialised again so the rows can be rebuilt on recreation.
        outState.putString(EXTRA_BUSINESS_LIST, Gson.getInstance().toJson(targets));
    }

    private class CardPagerAdapter extends FragmentStatePagerAdapter {

        private List<BusinessCardRowViewModel> cardRows;

        public CardPagerAdapter(FragmentManager fm, List<BusinessCardRowViewModel> cardRows) {
            super(fm);
            this.cardRows = cardRows;
        }

        /**
         * The empty override stops the base adapter from removing pages that leave the pager's
         * retained range, so fragments it has created stay attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Do nothing
        }

        @Override
        public int getCount() {
            // The page count follows the card rows, but getItem indexes targets with the same
            // position, so each row position must have a matching target.
            return cardRows.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return cardRows.get(position).getTitle();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its target id, the lead code from the launching intent, and its row
            // serialised to JSON under the key "position".
            BusinessTrendFragment fragment = new BusinessTrendFragment();
            Bundle args = new Bundle();
            args.putString("target_id", targets.get(position).getTargetId());
            args.putString("vo_code", getIntent().getStringExtra("vo_code"));
            args.putString("position", Gson.getInstance().toJson(cardRows.get(position)));

            fragment.setArguments(args);
            return fragment;
        }
    }



}
