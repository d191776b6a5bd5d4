/*
 * Shows approval requests in a RecyclerView, with every row drawn by one of two card layouts,
 * fixed by the viewType given to the constructor. inflateBinding picks the received-card or
 * sent-card binding. createViewHolder turns a received binding into a RequestViewHolder, which
 * also gets the long-click and checked-change listeners, and turns any other binding into a
 * CompactRequestViewHolder. onBindViewHolder casts each holder back using the same viewType, so
 * the holder type always matches the layout that was inflated.
 */
package app.approvals;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import in.lansavik.android.core.models.approvals.Results;

import java.util.List;

import approvals.review.ui.CompactRequestViewHolder;
import approvals.review.ui.RequestViewHolder;
import app.databinding.RequestReceivedCardBinding;
import app.databinding.RequestSentCardBinding;
import app.ui.adapter.BaseRecyclerAdapter;
import app.ui.adapter.ItemViewHolder;
import in.lansavik.android.core.models.util.VymoConstants;

/**
 * Adapter where every row uses the same card layout, chosen once by the viewType passed to the
 * constructor: VymoConstants.REQUEST_RECEIVED_ADAPTER for received and REQUEST_SENT_ADAPTER for sent.
 */
public class ApprovalsAdapter extends BaseRecyclerAdapter<Results> {

  private final FragmentActivity activity;
  private final List<Results> items;
  private final int viewType;
  private boolean selectable;
  private View.OnLongClickListener longClickListener = null;
  private CompoundButton.OnCheckedChangeListener checkedChangeListener = null;

  /**
   * The same list reference is stored here and in the base class's items field, so both see any
   * in-place change to it. getItemCount reads it directly.
   */
  public ApprovalsAdapter(FragmentActivity activity, List<Results> items, int viewType,
      boolean selectable) {
    this.activity = activity;
    this.items = items;
    this.viewType = viewType;
    this.selectable = selectable;
    super.items = items;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * The per-row viewType argument is ignored, and the constructor's value decides the layout. For
   * any value other than the two constants, bind stays null and null is returned.
   */
  @Override
  protected ViewDataBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup parent,
      int viewType) {
    ViewDataBinding bind = null;
    switch (this.viewType) {
      case VymoConstants.REQUEST_RECEIVED_ADAPTER:
        bind = RequestReceivedCardBinding
            .inflate(LayoutInflater.from(parent.getContext()), parent, false);
        break;
      case VymoConstants.REQUEST_SENT_ADAPTER:
        bind = RequestSentCardBinding
            .inflate(LayoutInflater.from(parent.getContext()), parent, false);
        break;
    }
    return bind;
  }

  @Override
  protected ItemViewHolder createViewHolder(ViewDataBinding viewDataBinding,
      ItemViewHolder.ViewHolderClickListener clickListener) {
    // Listeners are read when each holder is created. So setLongClickListener and
    // setCheckedChangeListener affect only holders built afterwards, and should be called before
    // the list is first laid out.
    if (viewDataBinding instanceof RequestReceivedCardBinding) {
      return new RequestViewHolder(viewDataBinding, clickListener, longClickListener,
          checkedChangeListener);
    } else {
      return new CompactRequestViewHolder(viewDataBinding, clickListener);
    }
  }

  @Override
  public void onBindViewHolder(ItemViewHolder holder, int position) {
    switch (this.viewType) {
      case VymoConstants.REQUEST_RECEIVED_ADAPTER:
        ((RequestViewHolder) holder).bind(position, activity, items, selectable);
        break;
      case VymoConstants.REQUEST_SENT_ADAPTER:
        ((CompactRequestViewHolder) holder).bind(position, activity, items);
        break;
    }
  }

  public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
    this.checkedChangeListener = checkedChangeListener;
  }

  public void setLongClickListener(View.OnLongClickListener longClickListener) {
    this.longClickListener = longClickListener;
  }
}
