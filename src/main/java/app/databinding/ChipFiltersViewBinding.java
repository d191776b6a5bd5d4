/*
 * Abstract binding for the chip_filters_view layout that exposes its chip RecyclerView and its
 * icon ImageView, with static inflate helpers that build it through the data binding library.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

public abstract class ChipFiltersViewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerViewChips;

  @NonNull
  public final ImageView chipIconView;

  /**
   * The caller passes in views it has already located, and the two final fields keep them for the
   * life of the binding.
   */
  protected ChipFiltersViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerViewChips, ImageView chipIconView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerViewChips = recyclerViewChips;
    this.chipIconView = chipIconView;
  }

  @NonNull
  public static ChipFiltersViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChipFiltersViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToParent false, so the caller must add the returned root
    // to a container itself.
    return (ChipFiltersViewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.chip_filters_view, null, false, component);
  }
}
