package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

/**
 * Binding for table_layout_filter_view: a chip container LinearLayout, a divider and the filter
 * RecyclerView, with no bound variables.
 */
public abstract class TableLayoutFilterBinding extends ViewDataBinding {
  public final LinearLayout chipContainer;

  public final View divider;

  public final RecyclerView filterList;

  protected TableLayoutFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout root, View divider, RecyclerView filterList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chipContainer = root;
    this.divider = divider;
    this.filterList = filterList;
  }

  public static TableLayoutFilterBinding inflate(LayoutInflater inflater,
      ViewGroup container, boolean attachToParent) {
    // Delegates with the component from DataBindingUtil.getDefaultComponent(). attachToParent
    // decides whether the inflated view is added to container.
    return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TableLayoutFilterBinding inflate(LayoutInflater inflater,
      ViewGroup container, boolean attachToParent, Object component) {
    return (TableLayoutFilterBinding) inflateInternal(inflater, R.layout.table_layout_filter_view, container, attachToParent, component);
  }
}
