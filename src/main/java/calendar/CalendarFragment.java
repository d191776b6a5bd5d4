package calendar;

import android.os.Bundle;
import android.text.TextUtils;

import com.getvymo.android.R;

import app.ui.adapter.ListItemAdapter;

import in.lansavik.android.base.listV2.BaseListHelper;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.calendar.CalendarItems;
import in.lansavik.android.core.models.list.BaseListViewType;
import in.lansavik.android.core.models.viewmodel.leads.ListItemViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The calendar screen: the calendar items at the "url" argument (upcoming items when none is
 * given), narrowed to completed items with "show_only_completed_items" and to today's items with
 * "todays_calendar".
 */
public class CalendarFragment extends CalendarItemListFragment {

    private static final List<CalendarItem> currentItems = new ArrayList<>();

    public CalendarFragment() {
        // The main navigation creates this screen without arguments.
        setArguments(new Bundle());
    }

    /**
     * The items the calendar screen showed last.
     */
    public static List<CalendarItem> getCurrentItems() {
        synchronized (currentItems) {
            return new ArrayList<>(currentItems);
        }
    }

    @Override
    protected String getUrl() {
        String url = getArguments() != null ? getArguments().getString("url") : null;
        return TextUtils.isEmpty(url) ? BaseUrls.getCalendarUrl() : url;
    }

    @Override
    protected int getTitleResId() {
        return R.string.calendar;
    }

    @Override
    protected String getScreenKey() {
        return "calendar_fragment";
    }

    @Override
    protected void onDataLoaded(CalendarItems data) {
        if (data != null && data.getResults() != null) {
            boolean onlyCompleted = getArguments() != null && getArguments().getBoolean("show_only_completed_items", false);
            boolean onlyToday = getArguments() != null && getArguments().getBoolean("todays_calendar", false);
            List<CalendarItem> shown = new ArrayList<>();
            for (CalendarItem item : data.getResults()) {
                if (item == null) {
                    continue;
                }
                if (onlyCompleted && !"COMPLETED".equalsIgnoreCase(item.getState())) {
                    continue;
                }
                if (onlyToday && (item.getSchedule() == null || item.getSchedule().getDate() == null
                        || !DateUtil.isSameDay(item.getSchedule().getDate().getTime()))) {
                    continue;
                }
                shown.add(item);
            }
            synchronized (currentItems) {
                currentItems.clear();
                currentItems.addAll(shown);
            }
            if (shown.size() != data.getResults().size()) {
                // The loaded response may be the cached one, so the narrowed list goes in a copy.
                CalendarItems narrowed = new CalendarItems();
                narrowed.setResults(shown);
                narrowed.setTotal(shown.size());
                super.onDataLoaded(narrowed);
                showRows();
                return;
            }
        }
        super.onDataLoaded(data);
        showRows();
    }

    /**
     * A row of the nested list opens its activity as the list adapter's row does.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void onListItemClick(BaseListViewType item) {
        if (item instanceof BaseListViewType.LeadListViewType && getListAdapter() instanceof ListItemAdapter) {
            int position = ((ListItemAdapter<ListItemViewModel>) getListAdapter()).getItems()
                    .indexOf(((BaseListViewType.LeadListViewType) item).getItem());
            if (position >= 0) {
                onListItemClick(getListView(), null, position, position);
            }
        }
    }

    /**
     * This screen lists in the nested-scrolling list (BaseListFragment2), whose rows bind the
     * item view models that the list adapter was given.
     */
    @SuppressWarnings("unchecked")
    private void showRows() {
        if (getListAdapter() instanceof ListItemAdapter) {
            List<ListItemViewModel> items = ((ListItemAdapter<ListItemViewModel>) getListAdapter()).getItems();
            for (ListItemViewModel item : items) {
                // Rows are told apart by their activity's code.
                if (item.getListId() == null && item.getListItemObject() instanceof CalendarItem) {
                    item.setListId(((CalendarItem) item.getListItemObject()).getCode());
                }
            }
            loadLeadListViews(BaseListHelper.INSTANCE.getListData(items), null);
        }
    }
}
