/*
 * Abstract binding for history_card_layout that exposes a card container, a
 * NonScrollExpandableListView and a root view. Both inflate methods pass a null parent with
 * attachToRoot false, so the inflated view has no parent or parent-derived layout parameters.
 * Callers attach getRoot() themselves.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.base.util.ui.NonScrollExpandableListView;

public abstract class HistoryCardBinding extends ViewDataBinding {

    public final LinearLayout cardContainer;
    public final NonScrollExpandableListView historyList;
    public final View rootView;

    /**
     * rootView comes first in the parameter list but is assigned last; subclasses must pass views
     * by position.
     */
    protected HistoryCardBinding(Object bindingComponent, View root, int localFieldCount,
                                 View rootView, LinearLayout cardContainer, NonScrollExpandableListView historyList) {
        super(bindingComponent, root, localFieldCount);
        this.cardContainer = cardContainer;
        this.historyList = historyList;
        this.rootView = rootView;
    }

    public static HistoryCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HistoryCardBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<HistoryCardBinding>inflateInternal(inflater, R.layout.history_card_layout, null, false, component);
    }

}
