/*
 * Abstract binding for the review field view holder layout. It exposes the included action buttons
 * binding and a container LinearLayout. Its static inflate methods build it from
 * R.layout.review_field_view_holder, and the shorter overload uses the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

public abstract class ReviewFieldViewHolderBinding extends ViewDataBinding {
    @NonNull
    public final ApprovalActionsButtonsBinding actionContainer;

    @NonNull
    public final LinearLayout container;

    protected ReviewFieldViewHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ApprovalActionsButtonsBinding content, LinearLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        // The constructor parameter named content is stored as actionContainer.
        this.actionContainer = content;
        this.container = container;
    }

    @NonNull
    public static ReviewFieldViewHolderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ReviewFieldViewHolderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // Inflates the layout and casts the resulting binding; when attachToRoot is true, the new
        // view is added to root, following LayoutInflater's rules.
        return (ReviewFieldViewHolderBinding) ViewDataBinding.inflateInternal(inflater, R.layout.review_field_view_holder, root, attachToRoot, component);
    }
}
