/*
 * Abstract binding for spg_card_layout that exposes a single RecyclerView for the card's items.
 * Both inflate overloads build the view with a null parent and attachToRoot false, using the
 * default or a given DataBindingComponent. The caller attaches the root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

public abstract class SpgCardBinding extends ViewDataBinding {

    public final RecyclerView cardList;

    protected SpgCardBinding(Object bindingComponent, View root, int localFieldCount,
                             RecyclerView cardList) {
        super(bindingComponent, root, localFieldCount);
        this.cardList = cardList;
    }

    public static SpgCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SpgCardBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<SpgCardBinding>inflateInternal(inflater, R.layout.spg_card_layout, null, false, component);
    }

}
