/*
 * Shows a titled vertical list of navigation links that arrive as a JSON array in the fragment
 * arguments. onActivityCreated parses the links and an optional title, sets the action bar title
 * and registers it with SourceRouteUtil, then fills the RecyclerView. onStop records this screen's
 * name with DataController.
 */
package ui.links;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import in.lansavik.android.base.common.EmptyMarker;
import in.lansavik.android.base.main.NavigationMenuAdapter;
import in.lansavik.android.base.util.ui.SourceRouteUtil;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.config.NavigationData;

import java.lang.reflect.Type;
import java.util.ArrayList;

import app.config.DataController;

public class LinksListFragment extends BaseHiltFragment implements EmptyMarker {

    /**
     * Stays an empty list when no arguments are given, so the list then shows nothing.
     */
    private ArrayList<NavigationData> navigationLinks = new ArrayList<>();

    public LinksListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_links_list, container, false);
    }

    private void setupRecyclerView() {
        // Needs the view from onCreateView, which is why this is called from onActivityCreated.
        RecyclerView recyclerViewNavigation = getView()
            .findViewById(R.id.recyclerViewNavigation);
        recyclerViewNavigation
            .setLayoutManager(new LinearLayoutManager(this.getActivity(), RecyclerView.VERTICAL, false));
        // The links are processed before the adapter receives the same list.
        UiUtil.processNavigationData(navigationLinks);
        recyclerViewNavigation.setAdapter(new NavigationMenuAdapter(navigationLinks,
            (AppCompatActivity) this.getActivity(), null));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Default title, replaced only by a non-empty links_name argument.
        String title = getString(R.string.links);
        if (getArguments() != null) {
            // The TypeToken keeps the generic element type, so Gson builds NavigationData objects
            // rather than maps.
            Type type = new com.google.gson.reflect.TypeToken<ArrayList<NavigationData>>() {
            }.getType();
            navigationLinks = Gson.getInstance()
                .fromJson(getArguments().getString("links"), type);
            if (!TextUtils.isEmpty(getArguments().getString("links_name"))) {
                title = getArguments().getString("links_name");
            }
        }
        // Set Title
        ((AppCompatActivity) this.getActivity()).getSupportActionBar().setTitle(title);
        // Registers the title under this fragment's tag once the title is final.
        SourceRouteUtil.addActivitySpecTitle(getTag(), title);
        setupRecyclerView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop, so the recorded source screen reflects the most recent time this
        // fragment left view.
        DataController.setSourceScreenName(SourceRouteUtil.getScreenName(this));
    }


}
