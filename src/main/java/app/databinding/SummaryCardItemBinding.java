/*
 * Holds the views of an icon-and-label item and inflates summary_card_item_view with no parent,
 * leaving attachment to the caller.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

/**
 * Icon-and-label item. The field childContainer holds the LinearLayoutCompat that the subclass passes first.
 */
public abstract class SummaryCardItemBinding extends ViewDataBinding {	@NonNull
  public final LinearLayoutCompat childContainer;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final CustomTextView label;

  /**
   * imageView becomes icon and customTextView becomes label; because the three parameter types
   * differ, passing them in the wrong order fails to compile.
   */
  protected SummaryCardItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat linearLayout, ImageView imageView, CustomTextView customTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.childContainer = linearLayout;
    this.icon = imageView;
    this.label = customTextView;
  }

  @NonNull
  public static SummaryCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the overload below with DataBindingUtil's default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SummaryCardItemBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
    // The cast is needed because inflateInternal is called without a type argument here. With a
    // null parent, the root's layout attributes take effect only once the caller attaches it.
    return (SummaryCardItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.summary_card_item_view, null, false, component);
  }
}
