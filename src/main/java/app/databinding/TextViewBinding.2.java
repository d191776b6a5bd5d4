package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import in.lansavik.android.core.ui.customviews.CustomTextView;

/**
 * Base binding holding a single CustomTextView, with no variables.
 */
public abstract class TextViewBinding extends ViewDataBinding {
    public final CustomTextView textView;

    protected TextViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              CustomTextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }

}
