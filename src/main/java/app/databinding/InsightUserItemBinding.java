/*
 * Declares the views of an insight user item: a container, header and footer includes, and five
 * text views. It also holds bindable slots for a CardViewModel, a CardClickListener, five strings,
 * a position and a count. inflate builds it from insight_user_item, and a concrete subclass
 * implements the setters and copies the values into the views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.manager.cards.CardClickListener;
import in.lansavik.android.core.models.viewmodel.manager.CardViewModel;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import com.getvymo.android.R;

public abstract class InsightUserItemBinding extends ViewDataBinding {	@NonNull
  public final LinearLayout container;

  /**
   * A nested binding for the included header layout, typed as BaseCollapsibleBinding just like
   * footerInclude.
   */
  @NonNull
  public final BaseCollapsibleBinding headerInclude;

  @NonNull
  public final CustomTextView titleView;

  @NonNull
  public final CustomTextView subtitleView;

  @NonNull
  public final CustomTextView statusView;

  @NonNull
  public final CustomTextView detailView;

  @NonNull
  public final BaseCollapsibleBinding footerInclude;

  @NonNull
  public final CustomTextView countView;

  /**
   * Each bindable field holds the last value passed to its matching setter. The object and string
   * fields start as null, while position and count start at 0.
   */
  @Bindable
  protected CardViewModel cardViewModel;

  /**
   * Holds the CardClickListener passed to setInsightViewModel.
   */
  @Bindable
  protected CardClickListener insightViewModel;

  @Bindable
  protected String title;

  @Bindable
  protected String subtitle;

  @Bindable
  protected String status;

  @Bindable
  protected int position;

  @Bindable
  protected String detail;

  @Bindable
  protected int count;

  @Bindable
  protected String footer;

  /**
   * Parameters are stored under new names: headerLayout becomes headerInclude, titleTxt becomes
   * titleView, subtitleTxt becomes subtitleView, statusTxt becomes statusView, detailTxt becomes
   * detailView, footerLayout becomes footerInclude and countTxt becomes countView. Because four
   * CustomTextView parameters come in a row, a swapped argument still compiles.
   */
  protected InsightUserItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   LinearLayout container, BaseCollapsibleBinding headerLayout, CustomTextView titleTxt,
                                   CustomTextView subtitleTxt, CustomTextView statusTxt, CustomTextView detailTxt,
                                   BaseCollapsibleBinding footerLayout, CustomTextView countTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.headerInclude = headerLayout;
    this.titleView = titleTxt;
    this.subtitleView = subtitleTxt;
    this.statusView = statusTxt;
    this.detailView = detailTxt;
    this.footerInclude = footerLayout;
    this.countView = countTxt;
  }

  public abstract void setCardViewModel(@Nullable CardViewModel cardViewModel);

  public abstract void setInsightViewModel(@Nullable CardClickListener insightViewModel);


  public abstract void setTitle(@Nullable String title);

  public abstract void setSubtitle(@Nullable String subtitle);

  public abstract void setStatus(@Nullable String status);

  /**
   * Takes a primitive int, so position can never be null and defaults to 0.
   */
  public abstract void setPosition(int position);

  public abstract void setDetail(@Nullable String detail);

  public abstract void setCount(int count);

  public abstract void setFooter(@Nullable String footer);
  /**
   * Delegates to the overload below with DataBindingUtil's default component.
   */
  @NonNull
  public static InsightUserItemBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static InsightUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates insight_user_item under root, attaching it only when attachToRoot is true.
    return ViewDataBinding.<InsightUserItemBinding>inflateInternal(inflater, R.layout.insight_user_item, root, attachToRoot, component);
  }
}
