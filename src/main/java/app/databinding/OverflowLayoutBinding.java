package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The included row that holds a card's overflow buttons. It declares no variables.
 */
public abstract class OverflowLayoutBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout overflowLl;

    protected OverflowLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout overflowLl) {
        super(_bindingComponent, _root, _localFieldCount);
        this.overflowLl = overflowLl;
    }
}
