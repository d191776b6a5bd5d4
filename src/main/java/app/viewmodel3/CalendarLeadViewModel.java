/*
 * Serves the drafts for a page link and reports whether a draft is newer than the server copy of
 * its calendar item or lead. Drafts are read on the disk I/O executor and posted to itemsLiveData
 * at construction, after saveEntry and on reload; saveEntry removes the draft through
 * DraftsManager and then reloads. fetchCalendarItem and fetchLead start a cached task whose
 * refresh callback compares the draft's creation time with the entity's last update time and posts
 * a PageState, or an error state, to resultLiveData.
 */
package app.viewmodel3;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.drafts2.Draft;
import app.drafts2.DraftsManager;
import callbacks.LeadsListCallback;
import app.network.tasks.CachedModelObjectTask;
import app.pages.state.PageLink;
import app.pages.state.PageState;
import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.util.AppExecutors;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.network.helper.JsonHttpTaskPolicy;

import java.util.List;

public class CalendarLeadViewModel extends ViewModel {

    private Application application;
    /**
     * Both LiveData objects are written only with postValue, so writes from executor and callback
     * threads are allowed, and observers receive the values on the main thread.
     */
    private MutableLiveData<List<Draft>> itemsLiveData;
    private MutableLiveData<PageState> resultLiveData;
    private PageLink repository;

    public CalendarLeadViewModel(Application application, PageLink repository) {
        this.repository = repository;
        this.application = application;
        itemsLiveData = new MutableLiveData<List<Draft>>() {};
        resultLiveData = new MutableLiveData<PageState>() {};

        // The first load is queued from the constructor; an observer that attaches later still
        // gets the last posted list.
        scheduleLoad();
    }

    private void persistEntry(String itemId) {
        // The reload is queued only after the removal returns, so the next read comes after it.
        DraftsManager.getInstance().removeDraftAndNotify(itemId, true);
        scheduleLoad();
    }

    private void loadItems() {
        itemsLiveData.postValue(DraftsManager.getInstance().getDrafts(repository));
    }

    private void scheduleLoad() {
        AppExecutors.getInstance().diskIO().execute(this::loadItems);
    }

    private void postCalendarResult(Draft draft, CalendarItem calendarItem, String msg) {
        // If the draft is newer, this posts PageState(draft, true); if it is equal or older, it
        // posts (draft, false); if there is an error or no item, it posts (null, true, msg). For
        // example, a draft created at 2000 ms against an item updated at 1500 ms gives true.
        if (msg == null && calendarItem != null) {
            if (draft.getCreatedAtMillis() > calendarItem.getLastUpdated().getDate().getTime()) {
                resultLiveData.postValue(new PageState(draft, true));
            } else {
                resultLiveData.postValue(new PageState(draft, false));
            }
        } else {
            resultLiveData.postValue(new PageState(null, true, msg));
        }
    }

    private void postLeadResult(Draft draft, Lead lead, String msg) {
        if (msg == null && lead != null) {
            // The same rule as postCalendarResult, using the lead's last update timestamp; a tie
            // counts as not newer.
            if (draft.getCreatedAtMillis() > lead.getLastUpdateTimestamp().getTime()) {
                resultLiveData.postValue(new PageState(draft, true));
            } else {
                resultLiveData.postValue(new PageState(draft, false));
            }
        } else {
            resultLiveData.postValue(new PageState(null, true, msg));
        }
    }

    public void saveEntry(String itemId) {
        AppExecutors.getInstance().diskIO().execute(() -> persistEntry(itemId));
    }

    public void fetchCalendarItem(Draft draft) {
        LeadsListCallback<CalendarItem> callback = new LeadsListCallback<CalendarItem>() {
            // Only onCacheRefreshSuccess and onCacheRefreshFailure post a state. The other callbacks do nothing.
            @Override
            public void onSuccess(CalendarItem calendarItem) {
            }

            @Override
            public void onCacheRefreshSuccess(CalendarItem calendarItem) {
                // A non-empty error field is sent through onCacheRefreshFailure, so the error state is posted
                // instead of a timestamp comparison.
                if (!TextUtils.isEmpty(calendarItem.getError())) {
                    onCacheRefreshFailure(calendarItem.getError());
                    return;
                }
                postCalendarResult(draft, calendarItem, null);
            }

            @Override
            public void onCacheRefreshSkipped(CalendarItem calendarItem) {
            }

            @Override
            public void onCacheRefreshFailure(String error) {
                postCalendarResult(draft, null, error);
            }

            @Override
            public Context getActivity() {
                // The task gets the application context rather than an activity.
                return VymoApplication.getAppContext();
            }

            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onTaskEnd() {
            }
        };
        // If the refresh is skipped, or the task ends through onFailure, resultLiveData receives
        // nothing for this draft.
        CachedModelObjectTask<CalendarItem> task = new CachedModelObjectTask<>(CalendarItem.class, callback, JsonHttpTaskPolicy.SERVE_FROM_CACHE_AND_UPDATE_FROM_SERVER, draft.getEntityType(), true);
        task.start();
    }

    public void fetchLead(Draft draft) {
        // Mirrors fetchCalendarItem for a Lead.
        LeadsListCallback<Lead> callback = new LeadsListCallback<Lead>() {
            @Override
            public void onSuccess(Lead lead) {
            }

            @Override
            public void onCacheRefreshSuccess(Lead lead) {
                // A non-empty error field on the lead goes to onCacheRefreshFailure and skips the comparison.
                if (!TextUtils.isEmpty(lead.getError())) {
                    onCacheRefreshFailure(lead.getError());
                    return;
                }
                postLeadResult(draft, lead, null);
            }

            @Override
            public void onCacheRefreshSkipped(Lead lead) {
            }

            @Override
            public void onCacheRefreshFailure(String error) {
                postLeadResult(draft, null, error);
            }

            @Override
            public Context getActivity() {
                return VymoApplication.getAppContext();
            }

            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onTaskEnd() {
            }
        };
        CachedModelObjectTask<Lead> task = new CachedModelObjectTask<>(Lead.class, callback, JsonHttpTaskPolicy.SERVE_FROM_CACHE_AND_UPDATE_FROM_SERVER, draft.getEntityType(), true);
        task.start();
    }

    /**
     * Returned as MutableLiveData, so callers can also set values; the view model itself only
     * posts them.
     */
    public MutableLiveData<PageState> getResultLiveData() {
        return resultLiveData;
    }

    public MutableLiveData<List<Draft>> getItemsLiveData() {
        return itemsLiveData;
    }

    /**
     * Queues another disk read of the drafts; each call posts a fresh list.
     */
    public void reload() {
        scheduleLoad();
    }
}
