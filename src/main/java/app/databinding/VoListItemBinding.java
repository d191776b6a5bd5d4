/*
 * Holds three views of a list item: a checkbox, a plain View stored as listItemV2 and the main
 * LinearLayout. inflate builds them from vo_list_item. There are no bindable variables, so callers
 * change these views directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

public abstract class VoListItemBinding extends ViewDataBinding {	@NonNull
  public final AppCompatCheckBox checkboxItem;

  /**
   * A plain View that comes from the constructor's listDivider argument.
   */
  @NonNull
  public final View listItemV2;
  @NonNull
  public final LinearLayout mainItemLayout;

  /**
   * checkboxItemFilter, listDivider and llLayout become checkboxItem, listItemV2 and mainItemLayout, in
   * this positional order.
   */
  protected VoListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
			AppCompatCheckBox checkboxItemFilter, View listDivider, LinearLayout llLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkboxItem = checkboxItemFilter;
    this.listItemV2 = listDivider;
    this.mainItemLayout = llLayout;
  }

  @NonNull
  public static VoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the overload below with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the item is also added to root; otherwise it is returned
    // detached.
    return ViewDataBinding.<VoListItemBinding>inflateInternal(inflater, R.layout.vo_list_item, root, attachToRoot, component);
  }
}
