/*
 * Abstract data-binding class for item_mapping_card. It holds six views and two bindable
 * variables, a Lead and a LeadClickListener, which a concrete subclass such as LeadCardBinding
 * renders and wires to clicks. The setters are left abstract so the subclass can set its own dirty
 * bits and schedule a rebind. The getters only return the stored fields. Every inflate overload
 * ends in inflateInternal with the same layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import app.ui.cards.LeadClickListener;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class ItemMappingCardBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView leadIcon;

  @NonNull
  public final AppCompatImageView actionButton;

  @NonNull
  public final LinearLayout tagContainer;

  @NonNull
  public final CustomTextView descriptionText;

  @NonNull
  public final CustomTextView nameText;

  /**
   * Null until set. In LeadCardBinding a null lead leaves the name, description and tags empty and
   * hides the icon.
   */
  @Bindable
  protected Lead mLead;

  /**
   * In LeadCardBinding a null listener hides the action button and makes clicks do nothing.
   */
  @Bindable
  protected LeadClickListener mListener;

  protected ItemMappingCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout root, AppCompatImageView leadIcon, AppCompatImageView actionButton,
      LinearLayout tagContainer, CustomTextView descriptionText, CustomTextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.leadIcon = leadIcon;
    this.actionButton = actionButton;
    this.tagContainer = tagContainer;
    this.descriptionText = descriptionText;
    this.nameText = nameText;
  }

  public abstract void setLead(@Nullable Lead lead);

  @Nullable
  public Lead getLead() {
    return mLead;
  }

  public abstract void setListener(@Nullable LeadClickListener listener);

  @Nullable
  public LeadClickListener getListener() {
    return mListener;
  }

  @NonNull
  public static ItemMappingCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMappingCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the card is added to root at once; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMappingCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMappingCardBinding>inflateInternal(inflater, R.layout.item_mapping_card, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemMappingCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemMappingCardBinding>inflateInternal(inflater, R.layout.item_mapping_card, null, false, component);
  }
}
