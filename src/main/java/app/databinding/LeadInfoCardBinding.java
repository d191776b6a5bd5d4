/*
 * Wraps a layout whose only exposed view is the LinearLayout stored as inputFields. Both inflate
 * overloads inflate lead_info_card_layout with no parent, so the caller must attach the returned
 * root view itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

public abstract class LeadInfoCardBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout inputFields;

    /**
     * Single-view binding: linearLayout is stored as inputFields.
     */
    protected LeadInfoCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
			LinearLayout linearLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inputFields = linearLayout;
    }

    @NonNull
    public static LeadInfoCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LeadInfoCardBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
        // With a null parent, the root element's layout_ attributes are not turned into layout
        // params here; they depend on the container the caller later adds the view to.
        return (LeadInfoCardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.lead_info_card_layout, null, false,
                component);
    }
}
