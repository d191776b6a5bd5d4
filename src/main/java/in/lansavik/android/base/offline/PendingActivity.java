/*
 * Shows the locally queued pending items that are flagged for listing, and closes itself with
 * RESULT_OK once none remain. The list is rebuilt on every resume. It is also rebuilt on the UI
 * thread whenever PendingItemManager reports a sync or deletion, an EventBus string
 * "pending_status_changed" arrives, or an enabled LabeledToggle is posted. Tapping a MOPendingItem
 * that has backup data opens lead details for its code. Listener and EventBus registration happen
 * in onCreate and are undone in onDestroy.
 */
package in.lansavik.android.base.offline;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.getvymo.android.R;
import com.google.android.material.tabs.TabLayout;

import de.greenrobot.event.EventBus;

import in.lansavik.android.base.common.BaseActivity;
import in.lansavik.android.base.lead.details.LeadDetailsActivityV2;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.pending.MOPendingItem;
import in.lansavik.android.core.models.pending.PendingItem;

import java.util.ArrayList;
import java.util.List;

import app.pending.PendingItemManager;

import app.ui.model.LabeledToggle;

import pendingitems.PendingItemAdapter;

public class PendingActivity extends BaseActivity implements PendingItemManager.PendingItemListener {
    private static String logTag = "PendingActivity";
    private View indicatorView;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, so the adapter
     * keeps the same reference and notifyDataSetChanged is enough.
     */
    private List<PendingItem> pendingItems;
    private Toolbar toolbar;
    private PendingItemAdapter adapter;
    private ListView listView;
    /**
     * Set to this in onCreate so the anonymous click listener can pass the activity to the lead
     * details launcher.
     */
    private Activity hostActivity;

    private void loadPendingItems() {
        // Clearing first makes items removed from the manager vanish too; only items whose
        // canShowInList is true are copied back.
        pendingItems.clear();
        List<PendingItem> pendingItemsLocal = PendingItemManager.getInstance().getAllItems();

        for (PendingItem pendingItem : pendingItemsLocal) {
            if (pendingItem.canShowInList())
                pendingItems.add(pendingItem);
        }
        // On the first load from setupList the adapter is still null; setupList creates it
        // afterwards over the same list.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    private void scheduleRefresh() {
        // Posting to the UI thread keeps the list change and notifyDataSetChanged on the thread
        // that owns the ListView, whichever thread the callback came in on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(logTag, "Refreshing screen on request.");
                loadPendingItems();
            }
        });
    }

    private void setupList() {

        loadPendingItems();

        // An empty result, including one where every item is hidden by canShowInList, ends the
        // screen instead of showing an empty list. Because this runs in onResume, it also fires on
        // returning after the last item was handled.
        if (pendingItems.size() == 0) {
            //finish this activity
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            // Each resume builds a fresh adapter and click listener over the same list.
            adapter = new PendingItemAdapter(this, pendingItems, true);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only MOPendingItem entries with backup data react to a tap; the item's own
                    // code is passed to the details screen.
                    if (listView.getAdapter().getItem(position) instanceof MOPendingItem) {
                        MOPendingItem item = (MOPendingItem) listView.getAdapter().getItem(position);
                        if (item.getBackUpData() != null) {
                            String activityCode = item.getCode();
                            LeadDetailsActivityV2.startSimpleDetailActivity(hostActivity, activityCode, null, null, null);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected View getOfflineIndicatorView() {
        return indicatorView;
    }

    @Override
    protected TabLayout getTabLayout() {
        // This screen has no tabs.
        return null;
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onSynced(PendingItem item) {
        scheduleRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pending_activity_fragment);
        hostActivity = this;
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        indicatorView = findViewById(R.id.pending_offline_indicator);

        listView = (ListView) findViewById(android.R.id.list);

        pendingItems = new ArrayList<PendingItem>();


        setTitle(getString(R.string.pending_activity));
        //Setup back button
        Util.showUpButton(this, true);
        //Listen for pending item changes
        PendingItemManager.getInstance().addListener(this);

        //Register for active events
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //Unregister eb
        EventBus.getDefault().unregister(this);
        //Stop listening for pending item changes
        PendingItemManager.getInstance().removeListener(this);
    }

    /**
     * EventBus delivers every posted String here; only this code, compared case-insensitively,
     * triggers a reload.
     */
    public void onEvent(String eventCode) {
        if ("pending_status_changed".equalsIgnoreCase(eventCode)) {
            //reload
            Log.e(logTag, "Refreshing screen on request.");
            scheduleRefresh();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up button just closes the activity, without setting a result.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Setup list
        setupList();
    }

    @Override
    public void onDeleted(PendingItem item) {
        //Reload
        scheduleRefresh();
    }

    /**
     * Reloads only when the toggle is enabled; a disabled toggle event is ignored.
     */
    public void onEvent(LabeledToggle labeledToggle) {
        if (labeledToggle.getEnabled()) {
            scheduleRefresh();
        }
    }
}
