/*
 * Declares a table view group: a root LinearLayout holding a TableLayout inside a
 * HorizontalScrollView, with optional header and footer texts. It has no data variables, so
 * callers fill the table and texts themselves after inflate.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

public abstract class TableLayoutBinding extends ViewDataBinding {
    /**
     * headerText and footerText are nullable, so check them before use; the other three fields are
     * declared non-null.
     */
    @Nullable
    public final TextView footerText;
    @Nullable
    public final TextView headerText;
    @NonNull
    public final HorizontalScrollView scrollView;
    @NonNull
    public final TableLayout table;
    @NonNull
    public final LinearLayout root;

    protected TableLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout root, TableLayout table, HorizontalScrollView scrollView, TextView headerText, TextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.table = table;
        this.scrollView = scrollView;
        this.headerText = headerText;
        this.footerText = footerText;
    }

    @NonNull
    public static TableLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TableLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Built with no parent, so the result is detached and the caller supplies LayoutParams
        // when adding it.
        return (TableLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.table_layout, null, false, bindingComponent);
    }
}
