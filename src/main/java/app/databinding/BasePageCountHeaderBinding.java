/*
 * Abstract binding base for a page-count header that exposes only its page text view; a subclass
 * supplies that view when it maps the layout.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class BasePageCountHeaderBinding extends ViewDataBinding {
    public final CustomTextView pageText;

    protected BasePageCountHeaderBinding(Object _bindingComponent, View _root,
        int _localFieldCount, CustomTextView pageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pageText = pageText;
    }
}
