/*
 * Abstract holder for the views of the quick-actions bottom sheet: a recycler list, an included
 * text view binding and a root view. Instances come from inflate, which hands
 * R.layout.bottomsheet_quick_actions to the data binding library's internal inflation and returns
 * the binding created for it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

public abstract class BottomSheetQuickActionsBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextViewBinding actionsList;

    @NonNull
    public final View root;

    /**
     * The component, the inflated root and the observed-field count go to the base class. The
     * separate root2 argument becomes the public root field, so the root argument itself is only
     * seen by the base class.
     */
    protected BottomSheetQuickActionsBinding(Object bindingCmpt, View root, int intBitsVar,
                                             View root2, RecyclerView recyclerView, TextViewBinding actionsList) {
        super(bindingCmpt, root, intBitsVar
        );
        this.root = root2;
        this.recyclerView = recyclerView;
        this.actionsList = actionsList;
    }

    @NonNull
    public static BottomSheetQuickActionsBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup root
            , boolean attachToRoot) {
        // Supplies the library's default binding component, so this overload behaves like the
        // four-argument one called with that component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BottomSheetQuickActionsBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup root
            , boolean attachToRoot, @Nullable Object bindingCmpt) {
        BottomSheetQuickActionsBinding dataBinding = ViewDataBinding.inflateInternal(inflater
                , R.layout.bottomsheet_quick_actions, root, attachToRoot, bindingCmpt);
        return dataBinding;
    }
}
