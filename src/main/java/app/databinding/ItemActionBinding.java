/*
 * Declares the single title text view of an action item and inflates it with no parent. It has no
 * data variables, so callers set the title on titleText directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class ItemActionBinding extends ViewDataBinding {
    @NonNull
    public final CustomTextView titleText;

    protected ItemActionBinding(Object _bindingComponent, View _root, int _localFieldCount, CustomTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
    }

    @NonNull
    public static ItemActionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // The cast holds because inflateInternal returns the binding generated for
        // R.layout.item_action.
        return (ItemActionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_action, null, false, bindingComponent);
    }
}
