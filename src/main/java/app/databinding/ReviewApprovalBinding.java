/*
 * Exposes a container LinearLayout and a RecyclerView from fragment_review_approval;
 * GroupRecyclerBindingImpl is a concrete subclass that binds no variables. Both inflate overloads
 * build the layout with no parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

public abstract class ReviewApprovalBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout containerLayout;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * groupRecyclerView is stored as recyclerView.
     */
    protected ReviewApprovalBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout containerLayout, RecyclerView groupRecyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerLayout = containerLayout;
        this.recyclerView = groupRecyclerView;
    }

    @NonNull
    public static ReviewApprovalBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the overload below with DataBindingUtil's default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ReviewApprovalBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToRoot false leaves the caller to add the returned root view to
        // a container.
        return (ReviewApprovalBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_review_approval, null, false, component);
    }
}
