/*
 * Declares typed references to the funnel summary card's views, including the
 * TextVisibilityBinding of an included layout, plus four bindable variables whose setters a
 * layout-specific subclass implements. Instances come from the inflate methods, which inflate
 * funnel_view_summary_card without a parent. The caller therefore attaches the returned root
 * itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class FunnelSummaryCardBinding extends ViewDataBinding {
  public final CustomTextView titleView;

  public final ConstraintLayout container;

  public final CustomTextView valueView;

  /**
   * This is the binding of an included layout, not a view; the included views are reached through
   * this object.
   */
  public final TextVisibilityBinding funnelSummary;

  public final RecyclerView recyclerView;

  public final ImageView iconView;

  public final LinearLayout footerLayout;

  public final RelativeLayout headerLayout;

  public final View topDivider;

  public final View bottomDivider;

  public final CustomTextView footerText;

  protected String mTitle;

  protected String mSubtitle;

  /**
   * It is boxed, so it can hold null as well as true or false. Unboxing it to boolean without a
   * null check throws NullPointerException.
   */
  protected Boolean mExpanded;

  protected View.OnClickListener mClickListener;

  protected FunnelSummaryCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomTextView titleView, ConstraintLayout container, CustomTextView valueView,
      TextVisibilityBinding funnelSummary, RecyclerView recyclerView, ImageView iconView,
      LinearLayout footerLayout, RelativeLayout headerLayout, View topDivider, View bottomDivider,
      CustomTextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.container = container;
    this.valueView = valueView;
    this.funnelSummary = funnelSummary;
    this.recyclerView = recyclerView;
    this.iconView = iconView;
    this.footerLayout = footerLayout;
    this.headerLayout = headerLayout;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.footerText = footerText;
  }

  public abstract void setTitle(String title);

  public abstract void setExpanded(Boolean expanded);

  public abstract void setClickListener(View.OnClickListener clickListener);

  public abstract void setSubtitle(String subtitle);

  public static FunnelSummaryCardBinding inflate(LayoutInflater inflater) {
    // Passes the default binding component from DataBindingUtil, which is null unless one has been
    // set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FunnelSummaryCardBinding inflate(LayoutInflater inflater,
      Object component) {
    // With a null parent, the root's XML layout params are not applied, and binding.getRoot() must
    // be added to a container by the caller.
    return ViewDataBinding.<FunnelSummaryCardBinding>inflateInternal(inflater, R.layout.funnel_view_summary_card, null, false, component);
  }
}
