/*
 * Declares a nudge card whose content is an included ActionCardBinding2 and whose data is a
 * NudgeViewModel. The subclass implements setNudge to store the model and bind it, and getNudge
 * returns the last model set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.card.NudgeViewModel;

import com.getvymo.android.R;

public abstract class MyActionsNudgeCardBinding extends ViewDataBinding {
    /**
     * Binding of the included layout; its views are reached through content rather than through
     * this class.
     */
    @NonNull
    public final ActionCardBinding2 content;
    /**
     * Null until setNudge runs; only the subclass writes it.
     */
    protected NudgeViewModel mNudge;

    protected MyActionsNudgeCardBinding(Object _bindingComponent, View _root, int _localFieldCount, ActionCardBinding2 content) {
        super(_bindingComponent, _root, _localFieldCount);
        this.content = content;
    }

    @NonNull
    public static MyActionsNudgeCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MyActionsNudgeCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (MyActionsNudgeCardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.my_actions_nudge_card, root, attachToRoot, bindingComponent);
    }

    @Nullable
    public NudgeViewModel getNudge() {
        return mNudge;
    }

    public abstract void setNudge(@Nullable NudgeViewModel nudge);
}
