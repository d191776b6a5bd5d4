/*
 * Declares a panel with two LinearLayouts and three nested BaseCollapsibleBinding sections, plus a
 * PerformanceUserActionData variable whose setter is abstract.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import app.performance.ui.PerformanceUserActionData;

public abstract class StatsPanelBinding extends ViewDataBinding {
    public final LinearLayout container;
    public final LinearLayout content;
    /**
     * Nested bindings for included layouts, not views. All three share one type, so each section's
     * contents are reached through its own binding.
     */
    public final BaseCollapsibleBinding statsA;
    public final BaseCollapsibleBinding statsB;
    public final BaseCollapsibleBinding statsC;
    /**
     * Only subclass code can assign this; nothing here reads it.
     */
    protected PerformanceUserActionData mViewModel;

    protected StatsPanelBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container,
                                LinearLayout content, BaseCollapsibleBinding statsA, BaseCollapsibleBinding statsB,
                                BaseCollapsibleBinding statsC) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.content = content;
        this.statsA = statsA;
        this.statsB = statsB;
        this.statsC = statsC;
    }

    public abstract void setViewModel(PerformanceUserActionData viewModel);
}
