/*
 * Declares a card with two LinearLayouts and a nested ShimmerCardBinding, and inflates the
 * user_360_activity_card layout on its own, without a parent view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

public abstract class User360ActivityCardBinding extends ViewDataBinding {
    public final LinearLayout content;
    public final LinearLayout container;
    public final ShimmerCardBinding shimmerContainerLayout;

    /**
     * The parameter order container, content differs from the field order; both are LinearLayout,
     * so a swap would still compile.
     */
    protected User360ActivityCardBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container, LinearLayout content, ShimmerCardBinding shimmerContainerLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.content = content;
        this.shimmerContainerLayout = shimmerContainerLayout;
    }

    public static User360ActivityCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static User360ActivityCardBinding inflate(LayoutInflater inflater, Object component) {
        // With a null parent and attachToRoot false, the layout parameters on the root are not
        // applied, so the caller must add the view to a parent that supplies them.
        return ViewDataBinding.inflateInternal(inflater, R.layout.user_360_activity_card, null, false, component);
    }
}
