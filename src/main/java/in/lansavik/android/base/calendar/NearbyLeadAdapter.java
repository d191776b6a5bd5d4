/*
 * Turns a list of leads into RecyclerView rows built from a data-bound nearby item layout. Each
 * row is filled through CalendarMapUtil helpers, some keyed by the marker type given at
 * construction. The item click listener is handed to each binding when it is inflated, so clicks
 * reach the listener through the layout's binding. Only the row at position 0 shows the card type
 * tag.
 */
package in.lansavik.android.base.calendar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.core.models.leads.Lead;

import app.ui.adapter.BaseRecyclerAdapter;
import app.ui.adapter.ItemViewHolder;
import app.databinding.NearbyCollapseItemBinding;

/**
 * Lead adapter used for showing nearby leads
 */
public class NearbyLeadAdapter extends BaseRecyclerAdapter<Lead> {

    /**
     * All three fields are set once in the constructor and then read whenever rows are inflated
     * and bound.
     */
    public ItemClickListener itemClickListener;
    public Activity activity;
    public MapMarker.MarkerType markerType;

    @Override
    protected ViewDataBinding inflateBinding(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Inflates with no parent and without attaching. The listener is stored in the binding so
        // the layout can route row clicks to itemClickListener.
        NearbyCollapseItemBinding calendarItemBinding = NearbyCollapseItemBinding.inflate(LayoutInflater.from(parent.getContext()), null, false);
        calendarItemBinding.setCalendarEvent(itemClickListener);
        return calendarItemBinding;
    }

    public NearbyLeadAdapter(ItemClickListener itemClickListener, Activity activity, MapMarker.MarkerType markerType) {
        this.itemClickListener = itemClickListener;
        this.activity = activity;
        this.markerType = markerType;
    }

    // Show suggestion card Type only for first element
    private void bindCardType(Lead lead, View itemView, int pos) {
        // Rows are recycled, so the else branch has to hide the tag again; otherwise a row first
        // bound at position 0 would keep showing it when reused further down.
        if (pos == 0) {
            itemView.findViewById(R.id.card_type_tv).setVisibility(View.VISIBLE);
            CalendarMapUtil.applyCardTypeTag(lead, markerType, itemView);
        } else {
            itemView.findViewById(R.id.card_type_tv).setVisibility(View.GONE);
        }
    }

    @Override public void onBindViewHolder(ItemViewHolder holder, int position) {
        final Lead lead = items.get(position);
        // Gets back the binding that inflateBinding attached to this item view. Every helper below
        // writes into that same item view, so each rebind replaces all values left by the previous
        // lead.
        NearbyCollapseItemBinding binding = (NearbyCollapseItemBinding) DataBindingUtil.getBinding(holder.itemView);
        binding.setLead(lead);
        bindCardType(lead, holder.itemView, position);
        CalendarMapUtil.bindDescription(lead, holder.itemView);
        CalendarMapUtil.bindCircularIcon(holder.itemView, lead);
        CalendarMapUtil.applyActiveStatus(activity, holder.itemView, lead);
        CalendarMapUtil.bindBucketInfo(activity, holder.itemView, lead);
        CalendarMapUtil.bindStatus(activity, holder.itemView, lead);
        CalendarMapUtil.bindTierInfo(activity, holder.itemView, lead);
        CalendarMapUtil.bindFirstLine(holder.itemView, lead, markerType);
        CalendarMapUtil.bindLastEngaged(activity, lead, holder.itemView);
        CalendarMapUtil.bindLeadName(lead, holder.itemView);
        CalendarMapUtil.bindLocation(lead, holder.itemView);
        CalendarMapUtil.bindModuleName(holder.itemView, lead, markerType);
        CalendarMapUtil.bindSecondLine(holder.itemView, lead, markerType);
    }

    public interface ItemClickListener {
        void onItemClick(View v, Lead lead);
    }

}
