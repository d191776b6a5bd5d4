/*
 * Shows a metrics response as tabs, one per group, above a list that holds only the group whose
 * tab is selected. onViewReady builds the TabLayout, wires its selection listener to swap the
 * adapter's items, and puts it first in the top container. onDataLoaded later rebuilds the tabs
 * and sets a ListItemAdapter whose row draws one card per section and one line per metric.
 * selectedTabIndex is shared by the tab listener and onDataLoaded, so a reload keeps the group
 * chosen last. getChangeColor colors each change footer.
 */
package app.dashboard;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.getvymo.android.R;
import com.google.android.material.tabs.TabLayout;

import in.lansavik.android.base.list.BaseListFragment;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.core.models.metrics.Groups;
import in.lansavik.android.core.models.metrics.MetricsItem;
import in.lansavik.android.core.models.metrics.Response;
import in.lansavik.android.core.models.metrics.Sections;

import java.util.List;

import app.config.DataController;
import app.ui.adapter.ListItemAdapter;

public class MetricsFragment2 extends BaseListFragment<Response> {
    private TabLayout tabLayout;
    /**
     * Position of the selected tab in the response's groups; it starts at 0, so the first load
     * shows the first group. Both subList calls need it to be below the group count.
     */
    private int selectedTabIndex = 0;

    @Override
    protected boolean isCardsFromConfig() {
        return false;
    }

    @Override
    protected Class<Response> getModelClass() {
        return Response.class;
    }

    @Override
    protected int getTitleResId() {
        return R.string.metrics_screen_title;
    }

    @Override
    protected String getScreenKey() {
        return "metrics_fragment";
    }

    @Override
    public String getScreenName() {
        return "MetricsScreen";
    }

    @Override
    protected String getUrl() {
        return DataController.getBaseUrl() + "/api/metrics?";
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Inflated without a parent because it is inserted by hand as the container's first child
        // once the paddings are set.
        tabLayout = (TabLayout) getActivity().getLayoutInflater().inflate(R.layout.tab_layout, null, false);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A getPosition() of -1 is ignored. Any other value becomes the selected index and the list
                // swaps to that one group. For example, 2 with three groups gives subList(2, 3),
                // which holds only the third group.
                if (-1 != tab.getPosition()) {
                    selectedTabIndex = tab.getPosition();
                    List<Groups> groups = getResponse().getGroups().subList
                            (selectedTabIndex, selectedTabIndex + 1);
                    if (null != getListAdapter() && null != groups) {
                        ((ListItemAdapter)getListAdapter()).setFilteredItems(groups);
                        ((ListItemAdapter)getListAdapter()).notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        // Once laid out: fixed, filling tabs if they fit the screen width, else scrollable tabs
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                int tabLayoutWidth = tabLayout.getWidth();
                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // For example, a 600px tab strip on a 1080px-wide display gives fixed, filled
                // tabs, while a 1200px strip gives scrollable tabs.
                if (tabLayoutWidth < metrics.widthPixels) {
                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
                    tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                } else {
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                }
            }
        });

        LinearLayout topLevelContainer = (LinearLayout) view.findViewById(R.id.top_level_container);

        // Negative small_padding on every side lets the container's children reach past its
        // bounds. The list view then takes small_padding back on its left and right only.
        topLevelContainer.setPadding( -(int)getResources().getDimension(R.dimen.small_padding), -(int)getResources().getDimension(R.dimen.small_padding),
                -(int)getResources().getDimension(R.dimen.small_padding), -(int)getResources().getDimension(R.dimen.small_padding));

        getListView().setPadding((int)getResources().getDimension(R.dimen.small_padding), 0,
                (int)getResources().getDimension(R.dimen.small_padding), 0);

        topLevelContainer.addView(tabLayout, 0);
    }

    @Override
    protected void onDataLoaded(Response response) {
        // A null response or null group list leaves the current tabs and adapter as they were.
        if (null != response && null != response.getGroups()) {
            if (tabLayout != null) {
                // Old tabs are cleared first so that a reload does not append a second set.
                tabLayout.removeAllTabs();
            }
            for (Groups group: getResponse().getGroups()) {
                tabLayout.addTab(tabLayout.newTab().setText(group.getName()));
            }
            // The adapter starts with the single group at selectedTabIndex; for example, index 1
            // over three groups gives subList(1, 2), the second group.
            setListAdapter(new ListItemAdapter<Groups>(getActivity(),response.getGroups().subList
                    (selectedTabIndex, selectedTabIndex + 1)) {
                @Override
                protected int getLayoutId() {
                    return R.layout.metrics_card_container;
                }

                @Override
                protected void bindItem(View view, Groups item) {
                    LinearLayout cardsContainer = (LinearLayout) view.findViewById(R.id.cards_container);
                    // Row views can be reused, so cards from an earlier bind are removed before
                    // new ones are added.
                    if (cardsContainer.getChildCount() > 0) {
                        cardsContainer.removeAllViews();
                    }
                    LayoutInflater inflater = MetricsFragment2.this.getActivity().getLayoutInflater();
                    for (Sections section: item.getSections()) {
                        LinearLayout card = (LinearLayout) inflater.inflate(R.layout.card, null);
                        TextView cardName = (TextView) card.findViewById(R.id.card_item_header);
                        // A section with a null or empty name gets no header, and its divider is
                        // hidden with it.
                        if (section.getName() != null && !section.getName().isEmpty()) {
                            cardName.setVisibility(View.VISIBLE);
                            cardName.setText(section.getName().trim());
                            card.findViewById(R.id.header_divider).setVisibility(View.VISIBLE);
                        } else {
                            card.findViewById(R.id.header_divider).setVisibility(View.GONE);
                            cardName.setVisibility(View.GONE);
                        }
                        LinearLayout cardLabel = (LinearLayout) card.findViewById(R.id.card_item_container);

                        for (MetricsItem metricsItem: section.getMetrics()) {
                            LinearLayout metrics = (LinearLayout) inflater.inflate(R.layout.card_item, null);
                            TextView label = (TextView) metrics.findViewById(R.id.label);
                            // The metric name is trimmed, then passed through
                            // StringUtils.toCamelCase for the label.
                            label.setText(StringUtils.toCamelCase(metricsItem.getName().trim()));
                            TextView labelFooter = (TextView) metrics.findViewById(R.id.label_footer);
                            labelFooter.setText(metricsItem.getQuartileDisplay());
                            // Quartile text and change text take the same color, so both follow
                            // the metric's explicit color or the sign of its change.
                            labelFooter.setTextColor(getChangeColor(metricsItem.getColor(), metricsItem.getChangePercent()));
                            TextView data = (TextView) metrics.findViewById(R.id.data);
                            data.setText(metricsItem.getValue().trim());
                            TextView dataFooter = (TextView) metrics.findViewById(R.id.data_footer);
                            // A change of 12.5 shows the "more" string followed by the percentage
                            // string formatted with 12.5. A change of -3 shows the "less" string
                            // with 3. A change of zero, including -0.0, shows "0.0".
                            if (metricsItem.getChangePercent() > 0.0f) {
                                dataFooter.setText(MetricsFragment2.this.getString(R.string.more) +
                                        MetricsFragment2.this.getString(R.string.percentage, metricsItem.getChangePercent()));
                            } else if (metricsItem.getChangePercent() == 0.0f) {
                                dataFooter.setText(Float.toString(Math.abs(metricsItem.getChangePercent())));
                            } else {
                                dataFooter.setText(MetricsFragment2.this.getString(R.string.less) +
                                        MetricsFragment2.this.getString(R.string.percentage, Math.abs(metricsItem.getChangePercent())));
                            }
                            dataFooter.setTextColor(getChangeColor(metricsItem.getColor(), metricsItem.getChangePercent()));
                            cardLabel.addView(metrics);
                        }
                        cardsContainer.addView(card);
                        // A spacer follows every card, the last one included.
                        cardsContainer.addView((LinearLayout) inflater.inflate(R.layout.spacer, null));
                    }
                }
            });
        }
    }

    // An explicit color wins; otherwise the color follows the sign of the change
    private int getChangeColor(String colorString, float changePercent) {
        // Color.parseColor takes forms such as "#RRGGBB" and throws IllegalArgumentException for a
        // string it cannot parse.
        if (null != colorString && !colorString.isEmpty()) {
            return Color.parseColor(colorString);
        } else if (changePercent < 0.0f) {
            return getResources().getColor(R.color.vymo_red);
        } else if (changePercent == 0.0f) {
            return getResources().getColor(R.color.percentage_1);
        } else if (changePercent > 0.0f) {
            return getResources().getColor(R.color.percentage_3);
        }
        // Reached only when changePercent is NaN, because every comparison above is false for NaN.
        return R.color.vymo_text_color_3;
    }

    public String getSubtitle() {
        return null;
    }
}
