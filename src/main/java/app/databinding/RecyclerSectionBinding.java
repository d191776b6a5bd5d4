/*
 * Holds the three views of a list section (a LinearLayout container, a RecyclerView and an
 * empty-state text) as final references set once by the constructor, with no variables or inflate
 * helpers.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class RecyclerSectionBinding extends ViewDataBinding {
    public final LinearLayout container;
    public final CustomTextView emptyText;
    public final RecyclerView list;

    /**
     * The parameter order is container, list, emptyText, which differs from the field declaration
     * order.
     */
    protected RecyclerSectionBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container,
                                     RecyclerView list, CustomTextView emptyText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.list = list;
        this.emptyText = emptyText;
    }

}
