/*
 * Holds a NestedScrollView and the LinearLayout inside it. It has no binding variables or inflate
 * helpers.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

public abstract class ScrollContainerBinding extends ViewDataBinding {

    public final LinearLayout contentLayout;
    public final NestedScrollView scrollView;

    protected ScrollContainerBinding(
            Object obj, View view, int i,
            NestedScrollView scrollView,
            LinearLayout contentLayout) {
        // The arguments come scroll view first, then content layout.
        super(obj, view, i);
        this.scrollView = scrollView;
        this.contentLayout = contentLayout;
    }
}
