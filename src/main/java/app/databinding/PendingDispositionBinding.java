/*
 * Holds the views of a pending-disposition screen: a close icon, a day-count text, a
 * VymoRecyclerView list and a ConstraintLayout container. It also has static inflate methods for
 * fragment_pending_disposition. No variables are declared, so callers fill the views directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.base.view.VymoRecyclerView;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class PendingDispositionBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView closeSuggestion;

  @NonNull
  public final CustomTextView daysCount;

  @NonNull
  public final VymoRecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout suggestionContainer;

  /**
   * The parameter order (close icon, list, container, count text) differs from the field order,
   * and the subclass passes its slots in this parameter order.
   */
  protected PendingDispositionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView closeSuggestion, VymoRecyclerView recyclerView,
      ConstraintLayout suggestionContainer, CustomTextView daysCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeSuggestion = closeSuggestion;
    this.recyclerView = recyclerView;
    this.suggestionContainer = suggestionContainer;
    this.daysCount = daysCount;
  }

  /**
   * Uses the default component; parent and attachToParent are passed straight through to the
   * layout inflation.
   */
  @NonNull
  public static PendingDispositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PendingDispositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return (PendingDispositionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_pending_disposition, parent, attachToParent, component);
  }
}
