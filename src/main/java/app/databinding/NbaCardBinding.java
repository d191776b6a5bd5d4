/*
 * Gives typed access to a card with an icon, a title and a WebView. Its single Boolean expanded
 * variable has a setter implemented by a layout-specific subclass, and isExpanded returns the
 * stored value.
 */
package app.databinding;

import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class NbaCardBinding extends ViewDataBinding {
  public final ImageView iconView;

  public final CustomTextView titleView;

  public final WebView webView;

  protected Boolean mExpanded;

  protected NbaCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconView, CustomTextView titleView, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.titleView = titleView;
    this.webView = webView;
  }

  public abstract void setExpanded(Boolean expanded);

  @Nullable
  public Boolean isExpanded() {
    // The value is boxed, so null is possible before anything is assigned. Unboxing it to boolean
    // without a null check throws NullPointerException.
    return mExpanded;
  }

  public static NbaCardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NbaCardBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflates nba_card with no parent and attachToRoot false, so the caller must attach the
    // returned root itself.
    return ViewDataBinding.<NbaCardBinding>inflateInternal(inflater, R.layout.nba_card, null, false, component);
  }
}
