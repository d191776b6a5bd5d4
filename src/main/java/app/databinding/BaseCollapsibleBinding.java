/*
 * Abstract binding base for a collapsible header that exposes its label view and holds an icon as
 * either a resource id or a drawable, each set through a setter a subclass must implement.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class BaseCollapsibleBinding extends ViewDataBinding {
    public final CustomTextView labelText;

    protected int iconRes;

    protected Drawable iconDrawable;

    protected BaseCollapsibleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CustomTextView labelText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelText = labelText;
    }

    public abstract void setIconRes(int iconRes);

    public abstract void setIconDrawable(Drawable iconDrawable);
}
