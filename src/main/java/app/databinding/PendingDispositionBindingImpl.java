/*
 * Maps the pending-disposition layout's views into the parent's fields. The layout binds no data,
 * so invalidateAll only sets one dirty bit and requests a rebind, and executeBindings only clears
 * that bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.getvymo.android.R;

public class PendingDispositionBindingImpl extends PendingDispositionBinding {
  private static final IncludedLayouts includedLayouts;

  private static final SparseIntArray viewsWithIds;

  static {
    includedLayouts = null;
    // Five slots: 0 root (found by tag), 1 container, 2 day count, 3 close icon, 4 list.
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.suggestion_container, 1);
    viewsWithIds.put(R.id.tv_no_of_days, 2);
    viewsWithIds.put(R.id.close_suggestion, 3);
    viewsWithIds.put(R.id.recycler_view, 4);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  private long dirtyFlags = -1l;

  public PendingDispositionBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
  }

  private PendingDispositionBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots 3, 4, 1 and 2 follow the parent constructor's order: close icon, list, container,
    // count text.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
        , (in.lansavik.android.base.view.VymoRecyclerView) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[2]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    // Clears the tag that mapBindings used to find slot 0.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true for any id; nothing is stored.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reading and resetting under the lock pairs with the locked write in invalidateAll.
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
  }
}
