/*
 * Declares the views of a request-sent card: a CardView holding a content layout with a title, two
 * rows of icons and texts, and a status area. It has no data variables, so callers set every value
 * on these public fields after inflate.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class RequestSentCardBinding extends ViewDataBinding {
    @NonNull
    public final CardView card;
    @NonNull
    public final ImageView icon1;
    @NonNull
    public final ImageView icon2;
    @NonNull
    public final ImageView icon3;
    @NonNull
    public final LinearLayout row1;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final CustomTextView text1;
    @NonNull
    public final CustomTextView text2;
    @NonNull
    public final CustomTextView text3;
    @NonNull
    public final CustomTextView text4;
    @NonNull
    public final CustomTextView titleText;
    @NonNull
    public final LinearLayout row2;
    @NonNull
    public final RelativeLayout statusLayout;

    /**
     * Thirteen views arrive in this parameter order: card, contentLayout, titleText, the three
     * icons, the two rows, statusLayout, then the four texts. This differs from field order, and a
     * subclass must follow it.
     */
    protected RequestSentCardBinding(Object _bindingComponent, View _root, int _localFieldCount, CardView card, LinearLayout contentLayout, CustomTextView titleText, ImageView icon1, ImageView icon2, ImageView icon3, LinearLayout row1, LinearLayout row2, RelativeLayout statusLayout, CustomTextView text1, CustomTextView text2, CustomTextView text3, CustomTextView text4) {
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.row1 = row1;
        this.row2 = row2;
        this.statusLayout = statusLayout;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
    }

    @NonNull
    public static RequestSentCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RequestSentCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds because inflateInternal returns the binding generated for
        // R.layout.request_sent_card; when attachToRoot is false, the caller must add the card to
        // a parent.
        return (RequestSentCardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.request_sent_card, root, attachToRoot, bindingComponent);
    }
}
