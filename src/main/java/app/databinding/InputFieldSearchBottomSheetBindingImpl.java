/*
 * Maps the bottom sheet's views into the parent's fields. The layout has no variables or
 * expressions, so its dirty flag only records that a rebind was asked for, and executeBindings
 * just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;

import com.getvymo.android.R;

public class InputFieldSearchBottomSheetBindingImpl extends InputFieldSearchBottomSheetBinding {
  private static final IncludedLayouts includedLayouts;

  private static final SparseIntArray viewsWithIds;

  static {
    includedLayouts = null;
    // Seven slots: 0 outer coordinator, 1 inner column (found by tag), 2 container, 3 header text,
    // 4 count row, 5 count text, 6 compose view.
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.bottom_sheet_container, 2);
    viewsWithIds.put(R.id.tvHeader, 3);
    viewsWithIds.put(R.id.total_records_count_container, 4);
    viewsWithIds.put(R.id.tv_total_records_count, 5);
    viewsWithIds.put(R.id.compose_view, 6);
  }

  @NonNull
  private final CoordinatorLayout mboundView0;

  private long dirtyFlags = -1l;

  public InputFieldSearchBottomSheetBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewsWithIds));
  }

  private InputFieldSearchBottomSheetBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // The slot order passed here must match the parent constructor's parameter order; slot 3 feeds
    // tvHeader and slot 5 feeds totalRecordsCount.
    super(bindingComponent, root, 0
        , (android.widget.RelativeLayout) bindings[2]
        , (androidx.compose.ui.platform.ComposeView) bindings[6]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.LinearLayout) bindings[4]
        , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[3]
        , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[5]
        );
    this.rootLayout.setTag(null);
    this.mboundView0 = (CoordinatorLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A single bit is enough, since there is no variable bit to combine with.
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
    // No variables are declared, so any id returns true without storing anything.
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
    // Clearing under the lock keeps hasPendingBindings false until the next invalidateAll.
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
  }
}
