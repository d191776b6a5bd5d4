/*
 * Binds a lead list row on top of app.leadlist.LeadListItemView. It forces fixed values for
 * several of the base binder's options and then paints the row white. The fragment and
 * no-highlight entry points both end in showListItemWithOptions.
 */
package in.lansavik.android.base.lead.details;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.getvymo.android.R;

import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.viewmodel.leads.ListItemViewModel;

public class LeadListItemView extends app.leadlist.LeadListItemView {

    public LeadListItemView(LayoutInflater layoutInflater, View view, Activity activity) {
        super(layoutInflater, view, activity);
    }

    public void showListItem(boolean showTals, boolean showUnreadCount, Activity activity,
                             ListItemViewModel listItemViewModel, boolean showCalendarMarker, boolean showPencil,
                             int highlightOption) {
        // newRenewalHighlight is always false on this path.
        showListItemWithOptions(showTals, showUnreadCount, activity, listItemViewModel, showCalendarMarker, showPencil, false, highlightOption);
    }

    public void showListItemWithOptions(boolean showTals, boolean showUnreadCount, Activity activity,
                                        ListItemViewModel listItemViewModel, boolean showCalendarMarker,
                                        boolean showPencil, boolean newRenewalHighlight, int unreadCount) {
        // Of the incoming options, only showTals, showUnreadCount, the activity, the view model,
        // showCalendarMarker, newRenewalHighlight and the last int reach the base binder. The
        // other positions get false or null.
        super.showItemWithIndex(showTals, showUnreadCount, activity, listItemViewModel, showCalendarMarker,
                false, false, newRenewalHighlight, false, null, unreadCount);
        // Done after the base binding so the white header and body backgrounds replace whatever
        // colour it applied.
        itemView.findViewById(R.id.header_layout).setBackgroundColor(UiUtil.getColor(R.color.white));
        itemView.findViewById(R.id.list_item_layout).setBackgroundColor(UiUtil.getColor(R.color.white));
    }

    public void showListItemForFragment(boolean showTals, boolean showUnreadCount,
                                        Fragment fragment, ListItemViewModel listItemViewModel, boolean showCalendarMarker, boolean showPencil,
                                        int highlightOption) {
        // The row is bound against the fragment's host activity.
        showListItemWithOptions(showTals, showUnreadCount, fragment.getActivity(), listItemViewModel, showCalendarMarker, showPencil, false, highlightOption);
    }

    @Override
    protected void bindInfoIcon(ListItemViewModel listItemViewModel) {
        super.bindInfoIcon(listItemViewModel);
    }
}
