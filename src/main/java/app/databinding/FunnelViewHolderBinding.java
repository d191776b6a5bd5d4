/*
 * Abstract binding for the funnel_viewholder_item layout, holding an icon, three text views and a
 * linear progress indicator. It also has a label string that subclasses store through setLabel.
 * Callers inflate it through the static methods.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class FunnelViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView icon;

  /**
   * Not assigned here, so it stays null until a subclass stores a label.
   */
  protected String label;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  @NonNull
  public final CustomTextView subtitleText;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final CustomTextView valueText;

  protected FunnelViewHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView icon, CustomTextView titleText, CustomTextView subtitleText,
      CustomTextView valueText, LinearProgressIndicator progressIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
    this.progressIndicator = progressIndicator;
  }

  public static FunnelViewHolderBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FunnelViewHolderBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // The data binding library builds the concrete binding for this layout; the cast relies on it
    // matching this type.
    return (FunnelViewHolderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.funnel_viewholder_item, root, attachToRoot, component);
  }

  /**
   * Implemented by the concrete binding; the annotation allows null.
   */
  public abstract void setLabel(@Nullable String label);
}
