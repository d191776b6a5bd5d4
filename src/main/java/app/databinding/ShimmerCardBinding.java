/*
 * Holds the five views of a shimmer card, a MaterialCardView, a ShimmerFrameLayout and three
 * CustomTextView labels, stored once by the constructor.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class ShimmerCardBinding extends ViewDataBinding {
    public final MaterialCardView card;
    public final ShimmerFrameLayout shimmer;
    public final CustomTextView subtitle;
    public final CustomTextView title;
    public final CustomTextView value;

    /**
     * The parameter order is card, shimmer, title, subtitle, value; the three text views share one
     * type, so swapping them would still compile.
     */
    protected ShimmerCardBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialCardView card,
                                 ShimmerFrameLayout shimmer, CustomTextView title, CustomTextView subtitle, CustomTextView value) {
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card;
        this.shimmer = shimmer;
        this.title = title;
        this.subtitle = subtitle;
        this.value = value;
    }

}
