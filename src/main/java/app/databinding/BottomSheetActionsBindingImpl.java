/*
 * Binds a bottom sheet whose content column holds a header view, a list and an included layout
 * that has its own binding. It declares no variables, so its work is tracking dirty state. It also
 * forwards invalidation, pending checks, the lifecycle owner and rebinds to the included binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

public class BottomSheetActionsBindingImpl extends BottomSheetQuickActionsBinding {
  private static final IncludedLayouts includedLayouts;

  private static final SparseIntArray viewsWithIds;

  static {
    // Five slots: 0 root, 1 content column, 2 header view, 3 the binding of the layout included
    // inside slot 1, 4 list.
    includedLayouts = new IncludedLayouts(5);
    includedLayouts.setIncludes(1, new String[] {"bottom_sheet_single_header"}, new int[] {3}, new int[] {R.layout.bottom_sheet_single_header});
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.all_actions_header, 2);
    viewsWithIds.put(R.id.recyclerViewQuickActions, 4);
  }

  @NonNull
  private final CoordinatorLayout rootLayout;

  @NonNull
  private final LinearLayout contentLayout;

  /**
   * All bits are set at first; the constructor's invalidateAll narrows this to 0x2.
   */
  private long dirtyFlags = -1l;

  public BottomSheetActionsBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
  }

  private BottomSheetActionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (View) bindings[2]
        , (RecyclerView) bindings[4]
        , (app.databinding.TextViewBinding) bindings[3]
        );
    this.rootLayout = (CoordinatorLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.contentLayout = (LinearLayout) bindings[1];
    this.contentLayout.setTag(null);
    // Links the included binding to this one, so a rebind it requests is routed through this
    // binding.
    setContainedBinding(this.actionsList);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x2L;
    }
    // The included binding is invalidated too, or its views would keep old values.
    actionsList.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the included binding counts as pending here even when this binding's own
    // flags are clear.
    if (actionsList.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    actionsList.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeHeader((app.databinding.TextViewBinding) object, fieldId);
    }
    return false;
  }

  /**
   * Sets bit 0x1 and returns true only for fieldId 0; any other field id leaves the flags
   * unchanged and returns false.
   */
  private boolean onChangeHeader(app.databinding.TextViewBinding HeaderObj, int fieldId) {
    // 0 is BR._all
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Flags are taken and cleared under the lock, so a change arriving mid-bind sets fresh bits
    // for the next pass.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    executeBindingsOn(actionsList);
  }
}
