/*
 * Abstract binding for the bottom_sheet_action layout. It exposes a container and an included
 * text-view binding as public fields, and instances are created through its static inflate
 * methods.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

public abstract class BottomSheetActionBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayoutCompat actionContainer;

  @NonNull
  public final TextViewBinding actionItem;

  protected BottomSheetActionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat actionContainer, TextViewBinding actionItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionContainer = actionContainer;
    this.actionItem = actionItem;
  }

  public static BottomSheetActionBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Uses the app-wide default binding component when the caller supplies none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomSheetActionBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // The data binding library builds the concrete binding for this layout; the cast assumes the
    // result is of this type.
    return (BottomSheetActionBinding)ViewDataBinding.inflateInternal(inflater, R.layout.bottom_sheet_action, root, attachToRoot, component);
  }
}
