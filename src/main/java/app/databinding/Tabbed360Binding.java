/*
 * Maps a constraint-layout root holding a swipe-refresh container, collapsing app bar, tab layout,
 * view pager and card views into the binding's fields, without binding any variables. Its only
 * state is a dirty flag that invalidateAll sets to 1 before requesting a rebind. executeBindings
 * clears the flag, and hasPendingBindings checks it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.getvymo.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.card.MaterialCardView;

import in.lansavik.android.base.util.ui.VerticalSwipeRefreshLayout;
import in.lansavik.android.base.view.VymoAdjustableTabLayout;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public class Tabbed360Binding extends Vo360DetailFragmentBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_BY_ID;
    private long dirtyFlags = -1;

    public Tabbed360Binding(DataBindingComponent bindingComponent, View root) {
        // There are twelve slots. Slots 0 and 1 come from layout tags, and slots 2 through 11 come
        // from the id map below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, INCLUDES, VIEWS_BY_ID));
    }

    private Tabbed360Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are no observable fields. The slots are passed in the superclass's parameter
        // order, so slot 11 goes first and slot 0, the root, goes near the end.
        super(bindingComponent, root, 0, (LinearLayout) bindings[11], (AppBarLayout) bindings[4], (CollapsingToolbarLayout) bindings[5], (CustomTextView) bindings[9], (CoordinatorLayout) bindings[3], (MaterialCardView) bindings[10], (VymoAdjustableTabLayout) bindings[7], (LinearLayout) bindings[1], (FrameLayout) bindings[6], (ViewPager2) bindings[8], (ConstraintLayout) bindings[0], (VerticalSwipeRefreshLayout) bindings[2]);

        // The views found through layout tags have those tags cleared once mapped.
        this.headerLayout.setTag((Object) null);
        this.bottomLayout.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so no change notification marks this binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole binding pass; the views keep the state the layout
            // gave them.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        super.requestRebind();
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_BY_ID = sparseIntArray;
        // Each id fixes the slot its view fills. For example, tab_layout goes to slot 7, which the
        // constructor casts to VymoAdjustableTabLayout.
        sparseIntArray.put(R.id.vo360_swipe_refresh_layout, 2);
        sparseIntArray.put(R.id.main_360_container, 3);
        sparseIntArray.put(R.id.appBarLayout, 4);
        sparseIntArray.put(R.id.collapsingToolbarLayout, 5);
        sparseIntArray.put(R.id.top_card_view, 6);
        sparseIntArray.put(R.id.tab_layout, 7);
        sparseIntArray.put(R.id.view_pager, 8);
        sparseIntArray.put(R.id.global_error, 9);
        sparseIntArray.put(R.id.material_card, 10);
        sparseIntArray.put(R.id.action_menu_container, 11);
    }
}
