/*
 * Holds the views of a horizontally scrolling container: a required HorizontalScrollView plus an
 * optional ImageView and LinearLayout. Callers create it with inflate, which builds it with no
 * parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

public abstract class ActionButtonScrollContainerBinding extends ViewDataBinding {
    @NonNull
    public final HorizontalScrollView scrollView;
    /**
     * image and layout may be null, so check them before use; scrollView is declared non-null.
     */
    @Nullable
    public final ImageView image;
    @Nullable
    public final LinearLayout layout;

    protected ActionButtonScrollContainerBinding(Object _bindingComponent, View _root, int _localFieldCount, HorizontalScrollView scrollView, ImageView image, LinearLayout layout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.scrollView = scrollView;
        this.image = image;
        this.layout = layout;
    }

    @NonNull
    public static ActionButtonScrollContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActionButtonScrollContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the returned root is detached. The
        // cast holds because inflateInternal returns the binding generated for this layout.
        return (ActionButtonScrollContainerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.action_button_horizonral_scroll_container, null, false, bindingComponent);
    }
}
