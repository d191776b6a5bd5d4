/*
 * Wraps a single RecyclerView for a goals list. The static helpers inflate the layout without a
 * parent, using either the default or a given binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

/**
 * Binding for the goals card, inflated from user_360_goals_card.
 */
public abstract class UserGoalsCardBinding extends ViewDataBinding {
    public final RecyclerView goalsList;

    protected UserGoalsCardBinding(Object obj, View view, int i,
            RecyclerView goalsList) {
        super(obj, view, i);
        this.goalsList = goalsList;
    }

    public static UserGoalsCardBinding inflate(LayoutInflater inflater) {
        // Uses the default component registered with DataBindingUtil.
        return inflateWith(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static UserGoalsCardBinding inflateWith(
            LayoutInflater inflater,
            Object bindingComponent) {
        // A null parent and no attach mean the root's layout_ attributes get no parent layout
        // params until the caller adds the view to a container.
        return ViewDataBinding.inflateInternal(
                inflater,
                R.layout.user_360_goals_card,
                null,
                false,
                bindingComponent);
    }
}
