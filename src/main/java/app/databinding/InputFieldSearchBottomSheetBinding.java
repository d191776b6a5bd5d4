/*
 * Exposes the views of a searchable bottom sheet, including a ComposeView, and two static inflate
 * methods. The short inflate passes the default component to the long one. The long one inflates
 * the input_field_search_bottomsheet_ui layout through inflateInternal and casts the result to
 * this type. No variables are declared, so callers work with the fields directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class InputFieldSearchBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout bottomSheetContainer;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout totalRecordsCountContainer;

  @NonNull
  public final CustomTextView tvHeader;

  @NonNull
  public final CustomTextView totalRecordsCount;

  /**
   * tvHeader and totalRecordsCount share a type, so passing them in the wrong order compiles and
   * runs but swaps the two texts.
   */
  protected InputFieldSearchBottomSheetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout bottomSheetContainer, ComposeView composeView,
      LinearLayout rootLayout, LinearLayout totalRecordsCountContainer, CustomTextView tvHeader,
      CustomTextView totalRecordsCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSheetContainer = bottomSheetContainer;
    this.composeView = composeView;
    this.rootLayout = rootLayout;
    this.totalRecordsCountContainer = totalRecordsCountContainer;
    this.tvHeader = tvHeader;
    this.totalRecordsCount = totalRecordsCount;
  }

  /**
   * parent may be null; with attachToParent false, the parent only supplies layout parameters and
   * the root is returned unattached.
   */
  @NonNull
  public static InputFieldSearchBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Lets a caller choose the binding component; the annotation allows null.
   */
  @Deprecated
  @NonNull
  public static InputFieldSearchBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return (InputFieldSearchBottomSheetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.input_field_search_bottomsheet_ui, parent, attachToParent, component);
  }
}
