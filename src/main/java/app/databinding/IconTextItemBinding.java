/*
 * Abstract base for a binding over an icon and a text view. Subclasses pass both views, already
 * found, to the constructor, which stores them in public final fields for callers to read.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class IconTextItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icon;

    @NonNull
    public final CustomTextView text;

    protected IconTextItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView icon, CustomTextView text) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.text = text;
    }
}
