/*
 * Renders calendar items as rows in a list, reusing the lead-list row from its superclass. Every
 * bind variant ends in bindItem, which has the superclass render the row with fixed flags and
 * paints the header and row white. If market actions are enabled, it adds action buttons handled
 * by a CalendarActionHandler, and if the pie chart flag is set, it adds the info icon and detail
 * buttons. Fragment variants only resolve the host activity first.
 */
package calendar;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.getvymo.android.R;

import app.cards.CardHolder;
import in.lansavik.android.base.buttons.ButtonLayout;
import app.leadlist.LeadListItemView;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.suggested.Source;
import in.lansavik.android.core.models.viewmodel.leads.ListItemViewModel;

public class ListItemViewHolder extends LeadListItemView {

    /**
     * Builds a row without a card holder by passing null.
     */
    public ListItemViewHolder(LayoutInflater inflater, View parent, Activity context) {
        this(inflater, parent, context, null);
    }

    public ListItemViewHolder(LayoutInflater inflater, View parent, Activity context, CardHolder cardHolder) {
        super(inflater, parent, context, cardHolder);
    }

    public ListItemViewHolder(LayoutInflater inflater, Activity context) {
        super(inflater, context);
    }

    /**
     * Forwards to the superclass helper with a null final argument.
     */
    public static void showItem(Activity context, View view, final Object object, Source source) {
        LeadListItemView.showDetailButtons(context, view, object, source, null);
    }

    /**
     * Leaves the overflow layout untouched when it is missing or the model has no buttons list.
     * Otherwise it centers the layout horizontally, which needs LinearLayout params from its
     * parent. The list object is cast to CalendarItem for the handler.
     */
    private void bindButtonLayout(final ListItemViewModel itemViewModel, final Activity context) {
        LinearLayout buttonLayout = itemViewProvider.getOverflowLayout();
        if (buttonLayout == null) {
            return;
        }
        if (itemViewModel.getButtonsList() == null) {
            return;
        }
        buttonLayout.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        buttonLayout.setLayoutParams(lp);

        ButtonLayout button = new ButtonLayout(buttonLayout, itemViewModel.getButtonsList(), context);
        button.showButtons(new CalendarActionHandler((CalendarItem)itemViewModel.getListItemObject(), context));
    }

    /**
     * isAgenda becomes the thick-line flag; suggestions are off and no source is passed.
     */
    public void bind(boolean isAgenda, Activity context, ListItemViewModel itemViewModel, boolean showPiechart,
                     boolean showMarketAction, int position) {
        bindItem(isAgenda, context, itemViewModel, showPiechart, showMarketAction, false, null, position);
    }

    public void bindItem(boolean showThickLine, Activity context, ListItemViewModel itemViewModel, boolean showPiechart,
                           boolean showMarketAction, boolean showSuggestions, Source source, int position) {
        // The fixed true/false arguments are identical on every path through this class.
        super.showItemWithIndex(showThickLine, true, context, itemViewModel, showPiechart,
                true, false, showSuggestions, false, source, position);
        // Applied after the superclass has rendered, so white overrides any background set during
        // rendering.
        itemView.findViewById(R.id.header_layout).setBackgroundColor(UiUtil.getColor(R.color.white));
        itemView.findViewById(R.id.list_item_layout).setBackgroundColor(UiUtil.getColor(R.color.white));
        if (showMarketAction)
            bindButtonLayout(itemViewModel, context);

        // The pie-chart flag also gates the info icon and the detail buttons, which always get a
        // null source even when a source was passed in.
        if (showPiechart) {
            bindInfoIcon(itemViewModel);
            showItem(context, buttonContainer, itemViewModel.getListItemObject(), null);
        }
    }

    public void bindFragment(boolean isAgenda, Fragment fragment, ListItemViewModel itemViewModel, boolean showPiechart,
                             boolean showMarketAction, int position) {
        bindFragmentFull(isAgenda, fragment, itemViewModel, showPiechart, showMarketAction, false, null, position);
    }

    public void bindFragmentWithSource(boolean isAgenda, Fragment fragment, ListItemViewModel itemViewModel, boolean showPiechart,
                             boolean showMarketAction, Source source) {
        // Position is fixed at 0 for source-based binding.
        bindFragmentFull(isAgenda, fragment, itemViewModel, showPiechart, showMarketAction, false, source, 0);
    }

    public void bindFragmentFull(boolean isAgenda, Fragment fragment, ListItemViewModel itemViewModel, boolean showPiechart,
                             boolean showMarketAction, boolean showSuggestions, Source source, int position) {
        // The fragment must be attached so getActivity yields the host activity used for binding.
        bindItem(isAgenda, fragment.getActivity(), itemViewModel, showPiechart, showMarketAction, showSuggestions, source, position);
    }

    /**
     * Only delegates to the superclass, so the info icon behaves exactly as in the lead list.
     */
    @Override
    protected void bindInfoIcon(ListItemViewModel itemViewModel) {
        super.bindInfoIcon(itemViewModel);
    }

}
