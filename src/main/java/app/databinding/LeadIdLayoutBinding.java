/*
 * Binding type for lead_id_layout_v2, with a label view, a value view and a lead id string set
 * through the subclass setter.
 */
package app.databinding;

import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class LeadIdLayoutBinding extends ViewDataBinding {

  public final CustomTextView mLabelView;

  public final CustomTextView mValueView;

  protected String mLeadId;

  protected LeadIdLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomTextView labelView, CustomTextView valueView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mLabelView = labelView;
    this.mValueView = valueView;
  }

  public abstract void setLeadId(String leadId);

  @Nullable
  public String getLeadId() {
    // Null until something assigns mLeadId.
    return mLeadId;
  }

  public static LeadIdLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LeadIdLayoutBinding inflate(LayoutInflater inflater, Object component) {
    // Always inflates with no parent and without attaching, so the caller must add the returned
    // binding's root view to a container itself.
    return ViewDataBinding.<LeadIdLayoutBinding>inflateInternal(inflater, R.layout.lead_id_layout_v2, null, false, component);
  }
}
