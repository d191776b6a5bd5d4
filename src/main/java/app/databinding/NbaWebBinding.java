/*
 * Binds a card layout that shows either a title view or a web view, depending on a single expanded
 * flag. setExpanded, which setVariable also reaches with id 35, stores the value, sets bit 0x1 and
 * asks for a rebind; invalidateAll sets bit 0x2. executeBindings reads and clears the bits under a
 * lock, then applies the visibilities whenever either bit was set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public class NbaWebBinding extends NbaCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.nba_iv, 3);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public NbaWebBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Uses four slots: the root is slot 0, the title and web view are slots 1 and 2, and
        // nba_iv is slot 3, found by id.
        this (bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private NbaWebBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (CustomTextView) bindings[1]
            , (WebView) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // The root, title and web view have their tags cleared after mapping; the image found by
        // id keeps its tag.
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        this.webView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 35 is the same property id that setExpanded notifies; any other id returns false.
        if (35 == variableId) {
            setExpanded((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setExpanded(@Nullable Boolean Expanded) {
        // The value is written outside the lock; only the dirty bit is guarded.
        this.mExpanded = Expanded;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 35 are notified before the rebind is scheduled.
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean expandedValue = this.mExpanded;
        int titleViewVisibility = View.VISIBLE;
        int webViewVisibility = View.VISIBLE;
        // 0x3 combines the expanded-changed bit and the full-invalidate bit, so either one
        // reapplies the visibilities.
        if ((dirtyFlags & 0x3L) != 0) {
            // safeUnbox turns null into false, so an unset flag shows the title and hides the web
            // view. For example, setExpanded(true) makes the web view VISIBLE and the title GONE.
            boolean isExpanded = ViewDataBinding.safeUnbox(expandedValue);
            if ((dirtyFlags & 0x3L) != 0) {
                if (isExpanded) {
                    dirtyFlags |= 0x8L | 0x20L;
                }
                else {
                    dirtyFlags |= 0x4L | 0x10L;
                }
            }
            // the web view shows when expanded, the title otherwise
            webViewVisibility = isExpanded ? View.VISIBLE : View.GONE;
            titleViewVisibility = isExpanded ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            titleView.setVisibility(titleViewVisibility);
            webView.setVisibility(webViewVisibility);
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;

}
