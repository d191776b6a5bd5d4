/*
 * Feeds a RecyclerView with SemiCircleInfo rows sorted by sweep angle, largest first. Each row is
 * bound to the LeadFtujItemBinding layout, which also receives the adapter itself so the layout
 * can call getThresholdLabel.
 */
package app.leadlist;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import in.lansavik.android.core.models.ftuj.SemiCircleInfo;

import java.util.Collections;
import java.util.List;

import app.databinding.LeadFtujItemBinding;
import app.ui.adapter.BaseRecyclerAdapter;
import app.ui.adapter.ItemViewHolder;

public class SemiCircleAdapter extends BaseRecyclerAdapter<SemiCircleInfo> {

    /**
     * Subtracting lhs from rhs gives descending order: angles 90 and 180 sort as 180, then 90.
     */
    private static int compareBySweepAngle(SemiCircleInfo lhs, SemiCircleInfo rhs) {
        return rhs.getSweepAngle() - lhs.getSweepAngle();
    }

    @Override
    protected ViewDataBinding inflateBinding(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return LeadFtujItemBinding.inflate(inflater, parent, false);
    }

    @Override
    public void setItems(List<SemiCircleInfo> items) {
        // Sorts the caller's list in place before storing it. UserEducationDialogFragment then
        // passes that same list to its progress ring, so the ring also gets the sorted order.
        Collections.sort(items, (item1, item2) -> SemiCircleAdapter.compareBySweepAngle(item1, item2));
        super.setItems(items);
    }

    public String getThresholdLabel(SemiCircleInfo item) {
        // The label is one below the next bucket's threshold: a threshold of 10 gives "9".
        return String.valueOf(item.getNextBucketThreshold() - 1);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        LeadFtujItemBinding binding = DataBindingUtil.getBinding(holder.itemView);
        SemiCircleInfo info = items.get(position);
        binding.setSemiCircleInfo(info);
        // The icon's background must be a GradientDrawable, because the next step casts it to
        // apply the item's background colour.
        binding.setItem(this);
        ((GradientDrawable) binding.icon.getBackground()).setColor(info.getBackgroundColor());
    }
}
