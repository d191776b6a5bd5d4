/*
 * Shows the documents of one content category as expandable topic groups, with swipe-to-refresh.
 * The category arrives as JSON in the fragment arguments. Contents are always drawn from
 * DataCache, stored under the contents base URL plus the category code. A refresh fetches through
 * ContentShareClient, which reports back to onSuccess or onFailure; a non-empty success replaces
 * the cached entry and redraws the list. One analytics event is logged when the category is first
 * loaded.
 */
package app.contentshare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.getvymo.android.R;
import com.segment.analytics.Properties;

import api.ResponseCallback;

import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.MarginItemDecoration;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.config.docs.ContentCategory;
import in.lansavik.android.core.models.docs.Content;
import in.lansavik.android.core.models.docs.Contents;
import in.lansavik.android.core.models.expandablerecycleview.ContentTopic;
import in.lansavik.android.core.network.cache.api.DataCacheException;

import app.share.ContentShareClient;

import analytics.AnalyticsScreen;

import cache.DataCache;

import ui.contentlist.ContentTopicAdapter;
import ui.contentlist.ContentTopicViewHolder;
import ui.contentlist.ContentViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;

public class DocsListFragment extends Fragment implements ResponseCallback<Contents>,
    AnalyticsScreen {
    private final static String TAG = "hi.f";
    private TextView errorView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private ContentCategory category;
    @Override
    public void onSuccess(Contents result) {
        refreshLayout.setRefreshing(false);
        // Only a non-empty result replaces the cache. An empty result leaves the old entry in
        // place, and the redraw below shows it again.
        if (result != null && !Util.isListEmpty(result.getResults())) {
            String baseUrl = BaseUrls.getContentsBaseUrl() + category.getCode();
            DataCache.getInstance().remove(baseUrl);
            try {
                DataCache.getInstance().put(baseUrl, result);
            } catch (DataCacheException e) {
                CommonUtils.INSTANCE.printStackTraceInfo(e, TAG);
            }
        }
         this.renderContents(category);
    }

    @Override
    public void onFailure(String errorMessage) {
        // Only stops the spinner; the list keeps showing the cached contents.
        refreshLayout.setRefreshing(false);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_docs_list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound first, because loadCategoryFromArguments draws straight away into
        // recyclerView and errorView.
        initViews();
        loadCategoryFromArguments();
    }

    private void initViews() {
        errorView = getView().findViewById(R.id.tvError);

        refreshLayout = getView().findViewById(R.id.swipeContainer);
        recyclerView =  getView().findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MarginItemDecoration(0, 0, 0, 0));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * Needs category to be set, which loadCategoryFromArguments does before the refresh listener
     * can fire.
     */
    private void refresh() {
        fetchContents();
    }

    private void fetchContents() {
        // Passes this fragment as the callback, so results return to onSuccess or onFailure.
        ContentShareClient contentShareClient = new ContentShareClient(this, getActivity());
        contentShareClient.fetchContents(category.getCode());
    }

    /**
     * The cache key is built from the parameter, but grouping uses this.category; the two are the
     * same object in every call here. A cache miss, a non-Contents value or a cache exception all
     * leave contentTopics empty, which shows errorView. Topic order follows HashMap iteration, so
     * it is not fixed.
     */
    private void renderContents(ContentCategory category) {
        List<ContentTopic> contentTopics = new ArrayList<>();
        String baseUrl = BaseUrls.getContentsBaseUrl() + category.getCode();
        try {
            Object object = DataCache.getInstance().get(baseUrl);
            if (object instanceof Contents) {
                Contents contents = (Contents) object;
                if (!Util.isListEmpty(contents.getResults())) {
                    HashMap<String, ArrayList<Content>> contentHashMap = Util.convertListToMapContents(contents.getResults(), false, this.category, "docs");
                    for (Map.Entry<String, ArrayList<Content>> entry : contentHashMap.entrySet()) {
                        contentTopics.add(new ContentTopic(entry.getKey(), entry.getValue()));
                    }
                }
            }
        } catch (DataCacheException e) {
            CommonUtils.INSTANCE.printStackTraceInfo(e, TAG);
        }

        ExpandableRecyclerViewAdapter<ContentTopicViewHolder, ContentViewHolder> adapter = new ContentTopicAdapter(getActivity(), contentTopics);
        recyclerView.setAdapter(adapter);
        // Toggles every group once, from last to first, so all groups open expanded instead of
        // collapsed.
        for (int i = adapter.getGroups().size() - 1; i >= 0; i--) {
            adapter.toggleGroup(i);
        }
        if(Util.isListEmpty(contentTopics)) {
            errorView.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Arguments must hold a "category_data" JSON string. Only cached contents are drawn here; a
     * network fetch happens when the user pulls to refresh.
     */
    private void loadCategoryFromArguments() {
        String categoryString = getArguments().getString("category_data");
        this.category =  Gson.getInstance().fromJson(categoryString, ContentCategory.class);
        renderContents(category);
        logRenderEvent();
    }

    public void logRenderEvent() {
        InstrumentationManager.trackEvent(getEventName(), getEventProperties());
    }

    @Override
    public Properties getEventProperties() {
        Properties eventProperties = new Properties();
        eventProperties.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
        // Category name and code are added only when a category was parsed.
        if(category != null){
            eventProperties.put(InstrumentationManager.VymoDocsProperties.category_name.toString(), category.getName());
            eventProperties.put(InstrumentationManager.VymoDocsProperties.category_code.toString(), category.getCode());
        }
        return eventProperties;
    }

    @Override
    public String getEventName() {
        return "Docs List Rendered";
    }

    @Override
    public String getScreenName() {
        return "docs_list";
    }
}
