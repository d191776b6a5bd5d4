/*
 * Shows a dashboard as a list of rows of bar charts for a start/end date range, with a header
 * holding the legend and the overall charts. onViewReady restores the code, name, drilldown
 * parameter and dates from saved state or arguments, then builds the two date fields. getUrl turns
 * those values into the request, and onDataLoaded rebuilds the header and the list adapter from
 * the response. Changing either date reloads, and tapping a drillable row starts the subclass's
 * drilldown intent with the same keys that onViewReady reads back. Subclasses supply the base URL
 * and the drilldown intent.
 */
package app.dashboard;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.adapter.ListItemAdapter;

import com.getvymo.android.R;

import in.lansavik.android.base.inputfields.InputFieldTypeExtKt;
import in.lansavik.android.base.inputfields.datetimeinputfield.DateInputField;
import in.lansavik.android.base.list.BaseListFragment;
import in.lansavik.android.base.util.BarChart;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.metrics.Bar;
import in.lansavik.android.core.models.metrics.BarItem;
import in.lansavik.android.core.models.metrics.Dashboard;
import in.lansavik.android.core.models.metrics.DashboardItem;
import in.lansavik.android.core.models.metrics.LegendItem;

import java.util.Calendar;

public abstract class BaseDashboardFragment extends BaseListFragment<Dashboard> implements DateInputField.OnDateChangeListener {

    private DateInputField startDateField;
    private DateInputField endDateField;
    private String dashboardCode;
    private String dashboardName;
    /**
     * Name of the request parameter that carries dashboardCode; it comes from arguments or saved
     * state, not from the response.
     */
    private String drilldownParam;
    /**
     * Header currently attached to the list, kept so buildHeader can remove it before it adds a
     * new one.
     */
    private View headerView;

    @Override
    public void onDateChanged(long date) {
        // Both date fields register this fragment as listener, so a change to either end of the
        // range reloads; getUrl reads the fields' current dates.
        load();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The list carries one header view at position 0, so list position 1 maps to results index
        // 0.
        DashboardItem item = getResponse().getResults().get(position-1);
        if(item.canDrilldown()) {
            Intent i = createDrilldownIntent();
            i.putExtra("code", item.getCode());
            i.putExtra("name", item.getName());
            // The drilldown parameter comes from the response, while start and end carry the range
            // on screen, so the child dashboard opens with the same dates.
            i.putExtra("drilldown_param", getResponse().getDrilldownParam());
            i.putExtra("start", startDateField.getLocalMillis());
            i.putExtra("end", endDateField.getLocalMillis());
            startActivity(i);
        }
    }

    @Override
    protected String getUrl() {
        // Example: with drilldownParam "region" and dashboardCode "north", the URL is the base URL
        // followed by the start, end and region parameters from buildParam; if either value is
        // null, only the date parameters are appended.
        String url = getBaseUrl() + buildParam("start", startDateField.getFormattedDate());
        url += buildParam("end", endDateField.getFormattedDate());
        if(drilldownParam != null && dashboardCode != null) {
            url += buildParam(drilldownParam, dashboardCode);
        }
        return url;
    }

    protected abstract String getBaseUrl();

    protected abstract Intent createDrilldownIntent();

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        // Default range when nothing is restored: end is now and start is 28 days earlier.
        Calendar endCal = Calendar.getInstance();
        Calendar startCal = Calendar.getInstance();
        startCal.add(Calendar.DATE, -28);  // 4 weeks back

        // Saved state takes priority over arguments, so a restored fragment keeps a range the user
        // picked rather than the one it was opened with.
        if (savedInstanceState != null) {
            dashboardCode = savedInstanceState.getString("code");
            dashboardName = savedInstanceState.getString("name");
            drilldownParam = savedInstanceState.getString("drilldown_param");

            startCal.setTimeInMillis(savedInstanceState.getLong("start"));
            endCal.setTimeInMillis(savedInstanceState.getLong("end"));
        } else if (getArguments() != null) {
            dashboardCode = getArguments().getString("code");
            dashboardName = getArguments().getString("name");
            drilldownParam = getArguments().getString("drilldown_param");

            // Only the presence of start is checked and end is read alongside it, matching
            // onListItemClick, which always puts both.
            if (getArguments().containsKey("start")) {
                startCal.setTimeInMillis(getArguments().getLong("start"));
                endCal.setTimeInMillis(getArguments().getLong("end"));
            }
        }

        startDateField = (DateInputField) InputFieldTypeExtKt.createInputField(
                new InputFieldType("date", "start", true, "From: "),
                (AppCompatActivity) getActivity(),
                savedInstanceState,
                null,
                EditMode.WRITE,
                UiUtil.getVymoEventBus(),
                null);

        startDateField.setSpinnerTextPrefix("From: ");
        startDateField.setDateMillis(startCal.getTimeInMillis());
        // The listener is attached only after the initial date has been set.
        startDateField.setOnDateChangeListener(this);

        endDateField = (DateInputField) InputFieldTypeExtKt.createInputField(
                new InputFieldType("date", "end", true, "To: "),
                (AppCompatActivity) getActivity(),
                savedInstanceState,
                null,
                EditMode.WRITE,
                UiUtil.getVymoEventBus(),
                null);

        endDateField.setSpinnerTextPrefix("To: ");
        endDateField.setDateMillis(endCal.getTimeInMillis());
        endDateField.setOnDateChangeListener(this);

        // The date fields are placed only if the layout has the pre_filters container; otherwise
        // they exist but are not shown.
        View preFiltersView = findViewSafely(R.id.pre_filters, "pre_filters_in_dashboardFragment");
        if (preFiltersView != null) {
            LinearLayout preFilters = (LinearLayout) preFiltersView;

            preFilters.addView(startDateField.getInputView());
            preFilters.addView(endDateField.getInputView());
            preFilters.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDataLoaded(Dashboard response) {
        // A null response or result list leaves the current header and adapter as they are.
        if (response == null || response.getResults() == null) return;

        buildHeader();

        setListAdapter(new ListItemAdapter<DashboardItem>(getActivity(), response.getResults()) {
            @Override
            protected int getLayoutId() {
                return R.layout.multiple_bar_chart_row;
            }

            @Override
            protected void bindView(View view, DashboardItem item) {
                ((TextView) view.findViewById(R.id.name)).setText(item.getName());

                ViewGroup root = (LinearLayout) view.findViewById(R.id.charts);
                // Rows are recycled, so charts from a previous item are cleared before one
                // BarChart is added per Bar.
                root.removeAllViews();
                for (Bar bar : item.getBars()) {
                    BarChart chart = (BarChart) BaseDashboardFragment.this.getActivity().getLayoutInflater().inflate(R.layout.bar_chart, null, false);
                    for (BarItem barItem : bar.getBarItems()) {
                        chart.addBar(barItem.getValue(), barItem.getColor(), barItem.getText());
                    }
                    root.addView(chart);
                }
            }
        });
    }

    protected void buildHeader() {
        // Requires the response to have an overall item, whose bars fill the header's overall
        // chart row.
        DashboardItem overall = getResponse().getOverall();
        View header = getActivity().getLayoutInflater().inflate(R.layout.dashboard_header, null);

        // For each legend item a colored bar and a text label are added, and the legend is made
        // visible only when the response has at least one legend item.
        if (getResponse().getLegend() != null && getResponse().getLegend().size() > 0) {
            LinearLayout legend = (LinearLayout) header.findViewById(R.id.legend);

            for (LegendItem legendItem : getResponse().getLegend()) {
                TextView legendBarView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.legend_bar, legend, false);
                // Legend colors must be strings that Color.parseColor accepts, such as "#RRGGBB";
                // otherwise it throws IllegalArgumentException.
                legendBarView.setBackgroundColor(Color.parseColor(legendItem.getColor()));
                legend.addView(legendBarView);

                TextView legendTextView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.legend_text, legend, false);
                legendTextView.setText(legendItem.getText());
                legend.addView(legendTextView);
            }

            legend.setVisibility(View.VISIBLE);
        }

        if (dashboardName != null) {
            ((TextView) header.findViewById(R.id.overall_name)).setText(dashboardName);
        } else {
            header.findViewById(R.id.overall_name).setVisibility(View.GONE);
        }

        ViewGroup root = (LinearLayout) header.findViewById(R.id.overall_charts);
        root.removeAllViews();
        for (Bar bar : overall.getBars()) {
            BarChart chart = (BarChart) getActivity().getLayoutInflater().inflate(R.layout.bar_chart, null, false);
            for (BarItem barItem : bar.getBarItems()) {
                chart.addBar(barItem.getValue(), barItem.getColor(), barItem.getText());
            }
            root.addView(chart);
        }

        // Each load builds a new header, so the previous one is removed first to keep headers from
        // stacking; it is added as not selectable and still counts as position 0 for
        // onListItemClick.
        if (headerView != null) {
            getListView().removeHeaderView(headerView);
        }
        headerView = header;
        getListView().addHeaderView(headerView, null, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The strings are written only when set, while both dates are always saved from the fields
        // under the keys onViewReady reads.
        if (dashboardCode != null) {
            outState.putString("code", dashboardCode);
        }
        if (dashboardName != null) {
            outState.putString("name", dashboardName);
        }
        if (drilldownParam != null) {
            outState.putString("drilldown_param", drilldownParam);
        }
        outState.putLong("start", startDateField.getLocalMillis());
        outState.putLong("end", endDateField.getLocalMillis());
    }

}
