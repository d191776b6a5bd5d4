/*
 * Fills an icon-and-text row from one NudgeAction. setItem, or setVariable with id 2, stores the
 * action, sets dirty bit 0x1 and requests a rebind; invalidateAll sets bit 0x2. executeBindings
 * later takes and clears the flags and, when either bit is set, copies the action's text and icon
 * resource into the two views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class IconTextItemBindingImpl extends IconTextItemBinding2 {
  private static final IncludedLayouts includedLayouts;

  private static final SparseIntArray viewsWithIds;

  static {
    // Both tables are null because no view needs an id mapping or an include; mapBindings finds
    // the three views by their binding tags alone.
    includedLayouts = null;
    viewsWithIds = null;
  }

  @NonNull
  private final LinearLayout mboundView0;

  private long dirtyFlags = -1l;

  public IconTextItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
  }

  private IconTextItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[2]
        );
    this.icon.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.text.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x2L;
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
    boolean variableSet = true;
    // Id 2 is the item variable, matching notifyPropertyChanged(2) in setItem; any other id is
    // refused with false.
    if (2 == variableId) {
      setItem((app.card.NudgeViewModel.NudgeAction) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable app.card.NudgeViewModel.NudgeAction Item) {
    this.mItem = Item;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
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
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    app.card.NudgeViewModel.NudgeAction item = mItem;
    int itemIcon = 0;
    java.lang.CharSequence itemTitle = null;

    // Mask 0x3 covers both bits, so either setItem (0x1) or invalidateAll (0x2) triggers the
    // reads; for example 0x1 & 0x3 = 0x1, which is nonzero.
    if ((dirtyFlags & 0x3L) != 0) {
        // A null item leaves icon at 0 and title at null, and those defaults are still written to
        // the views below.
        if (item != null) {
            // read item.title
            itemTitle = item.getText();
            // read item.icon
            itemIcon = item.getIconResId();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
        this.icon.setImageResource(itemIcon);
        this.text.setText(itemTitle);
    }
  }
}
