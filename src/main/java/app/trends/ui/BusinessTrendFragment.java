/*
 * Shows a business trend screen: a summary card, a monthly line graph of potential against
 * generated values, and a list of leads. onCreateView inflates the layout and a separate graph
 * container, which onViewCreated adds as a non-selectable list header. onActivityCreated then
 * loads the URL built from the "vo_code" and "target_id" arguments. A cached HTTP task passes the
 * Leads result to renderLeads, which fills the card, graph and adapter, or shows the failure
 * message in the empty view. Tapping a row opens lead details, and an OK result from that details
 * request reloads the data.
 */
package app.trends.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.ListFragment;

import com.getvymo.android.R;

import app.config.ConfigAccessor;
import app.graph.LineGraphView;
import app.leadlist.LeadListItemView;
import callbacks.TaskCallback;
import app.ui.adapter.ListItemAdapter;
import card.BusinessCardRowView;

import in.lansavik.android.base.lead.details.LeadDetailsActivityV2;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.viewmodel.partner.BusinessCardRowViewModel;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.leads.Leads;
import in.lansavik.android.core.models.leads.graph.GraphDataPoint;
import in.lansavik.android.core.models.leads.graph.Trends;
import in.lansavik.android.core.models.leads.graph.TrendsItem;
import in.lansavik.android.core.models.metrics.LegendItem;
import in.lansavik.android.core.models.util.VymoConstants;
import in.lansavik.android.core.models.viewmodel.graph.Graph;
import in.lansavik.android.core.models.viewmodel.graph.LineGraphViewModel;
import in.lansavik.android.core.models.viewmodel.leads.ListItemViewModel;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;

import java.util.ArrayList;
import java.util.List;
import android.app.Activity;

public class BusinessTrendFragment extends ListFragment {

    /**
     * These views are set in onCreateView and used later by task callbacks, which check
     * getActivity before touching them.
     */
    private LinearLayout trendRowContainer;
    private LinearLayout graphContainer;
    private TextView emptyView;

    private void loadTrends() {
        buildLeadsTask(getTrendUrl()).start();
    }

    /**
     * color must be a decimal integer string, because it is parsed back with Integer.parseInt for
     * the line and kept as text for the legend. For example, an opaque color 0xFFFF0000 becomes
     * "-65536" through Integer.toString and parses back to the same int.
     */
    private Graph buildGraph(String color, String granularity, String legendName) {
        Graph graph = new Graph();
        graph.setGranularity(granularity);
        graph.setColor(Integer.parseInt(color));
        graph.setLegend(new LegendItem(legendName, color));
        return graph;
    }

    /**
     * Any earlier graph is removed first, so a reload replaces the graph instead of stacking a
     * second one.
     */
    private void showGraph(ViewGroup container, LineGraphViewModel lineGraphViewModel) {
        LineGraphView barGraphView = new LineGraphView(getActivity(),getActivity().getLayoutInflater(), lineGraphViewModel);
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        container.addView(barGraphView.getView());
    }

    private void renderLeads(Leads leads) {
        BusinessCardRowViewModel model ;
        // The card model arrives as JSON under the "position" argument. Without it no card is
        // shown and the legends fall back to "Potential" and "Generated".
        if(getArguments() != null && getArguments().getString("position") != null){
            model = Gson.getInstance().fromJson(getArguments().getString("position"), BusinessCardRowViewModel.class);
        }else{
            model = null;
        }

        if (model != null && getActivity() != null) {
            BusinessCardRowView cardView = new BusinessCardRowView(getActivity().getLayoutInflater(), model);
            View view = cardView.getView();
            if (trendRowContainer.getChildCount() > 0) {
                trendRowContainer.removeAllViews();
            }
            trendRowContainer.addView(view);
            trendRowContainer.setVisibility(View.VISIBLE);
        }

        // The graph is shown only if at least one trend item has both values at or above zero, and
        // the scan stops at the first match. Example: items (generated -1, potential 5) and (0, 0)
        // show the graph because of the second item.
        boolean showGraph = false;
        if (leads != null && leads.getTrends() != null) {
            graphContainer.setVisibility(View.GONE);
            LineGraphViewModel lineGraphViewModel = new LineGraphViewModel();
            Trends trendsData = leads.getTrends();
            if (trendsData != null
                    && trendsData.getData() != null) {
                for (TrendsItem item : trendsData.getData()) {
                    if (item.getGenerated()>=0 && item.getPotential()>=0) {
                        showGraph = true;
                        graphContainer.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }

            if (showGraph && !Util.isListEmpty(trendsData.getData())) {
                String granularity = trendsData.getGranularity();
                String potentialLegend;
                String generatedLegend;
                // The card's subtitle labels the potential line and its caption labels the
                // generated line.
                if(model != null) {
                    potentialLegend = model.getSubtitle();
                    generatedLegend = model.getCaption();
                }else{
                    potentialLegend = "Potential";
                    generatedLegend = "Generated";
                }
                Graph potentialGraph = buildGraph(Integer.toString(ContextCompat.getColor(getActivity(), R.color.dark_grey_323232)),
                        granularity, potentialLegend);
                Graph generatedGraph =  buildGraph(Integer.toString(ContextCompat.getColor(getActivity(), R.color.vymo_red_secondary)),
                        granularity, generatedLegend);
                List<GraphDataPoint> potentialGraphDataPoints = new ArrayList<>();
                List<GraphDataPoint> generatedGraphDataPoints = new ArrayList<>();

                // Both series get one point per trend item, in the same order and with the same
                // dates, including items with negative values.
                for (TrendsItem item : trendsData.getData()) {
                    GraphDataPoint potential = new GraphDataPoint(item.getDate(), item.getPotential());
                    GraphDataPoint generated = new GraphDataPoint(item.getDate(), item.getGenerated());
                    potentialGraphDataPoints.add(potential);
                    generatedGraphDataPoints.add(generated);
                }
                potentialGraph.setPoints(potentialGraphDataPoints);
                generatedGraph.setPoints(generatedGraphDataPoints);

                lineGraphViewModel.setPotentialGraph(potentialGraph);
                lineGraphViewModel.setGeneratedGraph(generatedGraph);
                // Only "month" granularity builds the graph view. With any other granularity the
                // container was still made visible above and keeps whatever it already holds.
                if("month".equalsIgnoreCase(granularity)) {
                    showGraph(graphContainer, lineGraphViewModel);
                }
            }
        }else{
            graphContainer.setVisibility(View.GONE);
        }

        // Copied into a final local so the adapter's isEmpty override can read it.
        final boolean hasGraph = showGraph;
        // A null leads object or an empty result list gives an empty adapter.
        setListAdapter(new ListItemAdapter<ListItemViewModel>(getActivity(), leads == null || Util.isListEmpty(leads.getResults())
                ? new ArrayList<>() : LeadListItemView.toListItemModels(leads.getResults())) {

            @Override
            public int getItemLayout() {
                return R.layout.list_item_v2;
            }

            @Override
            protected void populateView(View convertView, ListItemViewModel listItem) {
                LayoutInflater inflater = BusinessTrendFragment.this.getActivity().getLayoutInflater();
                new LeadListItemView(inflater, convertView, BusinessTrendFragment.this.getActivity()).showItem(false, true, BusinessTrendFragment.this.getActivity(), listItem, false, false, false, false, false, null);
            }

            @Override
            public boolean isEmpty() {
                // the graph header counts as content even when there are no list rows
                return !hasGraph && super.isEmpty();
            }
        });
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ListItemViewModel listItem = ((ListItemAdapter<ListItemViewModel>) getListAdapter()).getItems().get(position);
        // The row model wraps a Lead, whose code and first update type are passed on to open the
        // details screen.
        Lead lead = (Lead) listItem.getListItemObject();
        LeadDetailsActivityV2.startSimpleDetailFromFragment(this, lead.getCode(), ConfigAccessor.getKeyValueMap(), null,lead.getFirstUpdateType());
    }

    protected JsonHttpTask<Leads> buildLeadsTask(String baseBusinessTrendUrl) {

        return new CachedJsonHttpTask<Leads>(Leads.class,
                new TaskCallback<Leads>() {

                    @Override
                    public void onTaskEnd() {
                    }

                    @Override
                    public void onSuccess(Leads leads) {
                        // Rendering is skipped once the fragment has detached, because renderLeads
                        // needs the activity for inflaters and colors.
                        if (getActivity() != null) {
                            renderLeads(leads);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // On failure the message replaces the empty view's text in red, and the
                        // card row and the list are hidden.
                        Context context = getActivity();
                        if (context != null) {
                            emptyView.setText(message);
                            emptyView.setTextColor(ContextCompat.getColor(context, R.color.vymo_red));
                            trendRowContainer.setVisibility(View.GONE);
                            getListView().setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public Context getActivity() {
                        return BusinessTrendFragment.this.getActivity();
                    }
                }, baseBusinessTrendUrl);
    }

    /**
     * The fragment must be created with arguments; both "vo_code" and "target_id" go into the URL.
     */
    protected String getTrendUrl() {
        return BaseUrls.getBusinessTrendUrl(getArguments().getString("vo_code"),
                getArguments().getString("target_id"));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Loading starts here, after onViewCreated has attached the graph header, so renderLeads
        // finds every view in place.
        loadTrends();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when request code REQUEST_CODE_ACTIVITY_DETAILS returns RESULT_OK (-1). The super call still runs
        // for every result.
        if (Activity.RESULT_OK == resultCode
                && VymoConstants.REQUEST_CODE_ACTIVITY_DETAILS == requestCode) {
            loadTrends();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parentContainer, Bundle args) {
        View contentView = layoutInflater.inflate(R.layout.business_trend_fragment, parentContainer,
                false);
        // android.R.id.empty is the view ListFragment shows when the adapter reports itself empty.
        emptyView = (TextView) contentView.findViewById(android.R.id.empty);
        trendRowContainer = (LinearLayout) contentView.findViewById(R.id.business_trend_row_container);
        // Only the inner graph_container view is kept, and onViewCreated adds it as the list
        // header.
        LinearLayout graphParentContainer = (LinearLayout) layoutInflater.inflate(R.layout.graph_container, null);
        graphContainer = (LinearLayout) graphParentContainer.findViewById(R.id.graph_container);
        return contentView;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header is added with isSelectable false, so tapping the graph does not fire
        // onListItemClick.
        getListView().addHeaderView(graphContainer,null, false);
    }
}
