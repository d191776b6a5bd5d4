/*
 * Abstract data-binding class for tool_bar, exposing the Toolbar with its title and subtitle texts
 * and its left and right icon containers. It has no bindable variables, so callers set the views
 * directly after inflating through inflateBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class ToolBarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final FrameLayout leftContainer;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final FrameLayout rightContainer;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final CustomTextView subtitleText;

  /**
   * Only stores the views found by the concrete binding; it adds no listeners or state.
   */
  protected ToolBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView leftIcon, FrameLayout leftContainer, CustomTextView titleText,
      FrameLayout rightContainer, ImageView rightIcon, Toolbar toolBar,
      CustomTextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftIcon = leftIcon;
    this.leftContainer = leftContainer;
    this.titleText = titleText;
    this.rightContainer = rightContainer;
    this.rightIcon = rightIcon;
    this.toolBar = toolBar;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public static ToolBarBinding inflateBinding(@NonNull LayoutInflater inflater) {
    // Passes DataBindingUtil's default component to the overload below.
    return inflateBinding(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolBarBinding inflateBinding(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated without a parent, so the root gets no layout parameters from a container until the
    // caller adds it somewhere.
    return ViewDataBinding.<ToolBarBinding>inflateInternal(inflater, R.layout.tool_bar, null, false, component);
  }
}
