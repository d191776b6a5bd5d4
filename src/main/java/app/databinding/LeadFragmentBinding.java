/*
 * Holds view handles for a fragment layout that has a title, a list, a progress ring, count and
 * subtitle texts and an action button, with no bound variables. Callers use the three-argument
 * inflate, which passes the default binding component to the deprecated four-argument overload.
 * That overload inflates the layout through ViewDataBinding.inflateInternal and returns the typed
 * binding, whose final view fields are set once in the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import in.lansavik.android.base.util.ui.CustomButton;
import in.lansavik.android.base.view.SemiCircleView;
import in.lansavik.android.core.ui.customviews.CustomTextView;

@SuppressWarnings("unchecked")
public abstract class LeadFragmentBinding extends ViewDataBinding {
  @NonNull
  public final View rootBackground;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Exposed as a bare RecyclerView; the binding sets neither an adapter nor a layout manager, so
   * callers must do both.
   */
  @NonNull
  public final RecyclerView leadList;

  @NonNull
  public final SemiCircleView progressRing;

  @NonNull
  public final CustomTextView countText;

  @NonNull
  public final CustomTextView subtitleText;

  @NonNull
  public final CustomButton actionButton;

  /**
   * The views are stored in parameter order; titleText, countText and subtitleText share a type,
   * so a subclass that swaps them in its super call compiles but drives the wrong views.
   */
  protected LeadFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View rootBackground, CustomTextView titleText, ConstraintLayout contentLayout,
      RecyclerView leadList, SemiCircleView progressRing, CustomTextView countText,
      CustomTextView subtitleText, CustomButton actionButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootBackground = rootBackground;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.leadList = leadList;
    this.progressRing = progressRing;
    this.countText = countText;
    this.subtitleText = subtitleText;
    this.actionButton = actionButton;
  }

  public static LeadFragmentBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // The default component is application-wide and may be null when none has been registered with
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LeadFragmentBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // Returns the binding created for the layout, cast to LeadFragmentBinding; with attachToRoot
    // false the caller adds the root view to its parent.
    return ViewDataBinding.<LeadFragmentBinding>inflateInternal(inflater, com.getvymo.android.R.layout.fragment_lead_ftuj, root, attachToRoot, component);
  }
}
