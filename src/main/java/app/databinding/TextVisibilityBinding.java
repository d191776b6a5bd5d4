/*
 * Declares a container with one label whose visibility and text come from two variables; the
 * subclass implements both setters and maps them onto the views.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class TextVisibilityBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayoutCompat container;
    @Nullable
    public final CustomTextView label;
    /**
     * Java default false until setVisible runs.
     */
    protected boolean mVisible;
    protected String mText;

    protected TextVisibilityBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayoutCompat container, CustomTextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.label = label;
    }

    public abstract void setVisible(boolean visible);

    public abstract void setText(@Nullable String text);
}
