/*
 * Abstract binding for the mapping card layout, holding its card container and the nested shimmer
 * binding, with static factories that inflate that layout into a new binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

public abstract class BaseMappingCardBinding extends ViewDataBinding {
    public final LinearLayoutCompat cardContainer;

    public final ShimmerCardBinding shimmerContainerLayout;

    protected BaseMappingCardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayoutCompat cardContainer, ShimmerCardBinding shimmerContainerLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardContainer = cardContainer;
        this.shimmerContainerLayout = shimmerContainerLayout;
    }

    /**
     * Inflates with no parent and without attaching, using the default binding component, so the
     * caller must add the returned root to a view tree itself.
     */
    public static BaseMappingCardBinding inflate(LayoutInflater inflater) {
        return BaseMappingCardBinding.inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BaseMappingCardBinding inflateWithComponent(LayoutInflater inflater,
        Object component) {
        return (BaseMappingCardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mapping_card, null, false, component);
    }
}
