/*
 * Wraps the grouped mapping card layout, whose only referenced view is its container, and offers
 * static inflation that returns a binding whose root is not attached to any parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

/**
 * The layout's root view is the mapping card itself, so groupMappingContainer and getRoot() refer to the
 * same view.
 */
public abstract class GroupedMappingCardBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayoutCompat groupMappingContainer;

    protected GroupedMappingCardBinding(
        Object _bindingComponent,
        View _root,
        int _localFieldCount,
        @NonNull final LinearLayoutCompat groupMappingContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.groupMappingContainer = groupMappingContainer;
    }

    /**
     * Delegates with the default component held by DataBindingUtil.
     */
    @NonNull
    public static GroupedMappingCardBinding inflate(@NonNull final LayoutInflater inflater) {
        return GroupedMappingCardBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static GroupedMappingCardBinding inflate(
        @NonNull final LayoutInflater inflater,
        final Object bindingComponent
    ) {
        // With a null parent and attachToParent false, the caller must add getRoot() to a parent
        // itself, and the root's layout_ attributes from the XML are not turned into layout params
        // at inflation.
        return (GroupedMappingCardBinding) inflateInternal(
            inflater,
            R.layout.grouped_mapping_card,
            null,
            false,
            bindingComponent
        );
    }
}
