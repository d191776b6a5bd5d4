/*
 * Binding type for the dismiss_reason_item layout, holding a CodeName reason and a
 * SuggestionCardActions model that a subclass's setters fill in; the static inflate methods create
 * the instances.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.core.models.common.CodeName;
import suggestion.actions.SuggestionCardActions;

public abstract class DismissReasonItemBinding extends ViewDataBinding {
    protected CodeName mReason;
    protected SuggestionCardActions mModel;
    protected DismissReasonItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);

    }

    public abstract void setReason(CodeName Reason);
    public abstract void setModel(SuggestionCardActions Model);
    public static DismissReasonItemBinding inflate(android.view.LayoutInflater inflater,
            android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component from DataBindingUtil and delegates to the
        // four-argument overload, which does the inflating.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DismissReasonItemBinding inflate(android.view.LayoutInflater inflater,
            android.view.ViewGroup root, boolean attachToRoot, Object Component) {
        return (DismissReasonItemBinding)inflateInternal(inflater, R.layout.dismiss_reason_item, root, attachToRoot, Component);
    }

}
