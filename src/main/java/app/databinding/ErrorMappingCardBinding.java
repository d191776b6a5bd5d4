/*
 * Declares the views of an error-mapping card: a header with a card name, a flap container with an
 * error icon and text, and a mapping label. It carries no data variables, so callers set the views
 * directly after inflate; the subclass only applies a text color.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class ErrorMappingCardBinding extends ViewDataBinding {
    @NonNull
    public final CustomTextView cardNameText;
    @NonNull
    public final LinearLayoutCompat flapContainer;
    @NonNull
    public final AppCompatImageView errorIcon;
    @NonNull
    public final CustomTextView errorText;
    @NonNull
    public final CustomTextView mappingText;

    /**
     * Parameter order differs from field order, so a subclass must pass views in this order.
     */
    protected ErrorMappingCardBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayoutCompat flapContainer, AppCompatImageView errorIcon, CustomTextView cardNameText, CustomTextView errorText, CustomTextView mappingText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flapContainer = flapContainer;
        this.errorIcon = errorIcon;
        this.cardNameText = cardNameText;
        this.errorText = errorText;
        this.mappingText = mappingText;
    }

    @NonNull
    public static ErrorMappingCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ErrorMappingCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Built with no parent, so LayoutInflater creates no LayoutParams from the root's layout_
        // attributes until the caller adds the view to a parent.
        return (ErrorMappingCardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.error_mapping_card, null, false, bindingComponent);
    }
}
