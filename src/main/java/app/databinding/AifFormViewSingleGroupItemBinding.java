/*
 * Holds the views of one form group-item layout, with the item meant to be bound to them, and
 * inflates that layout into this type. All view fields are final and are set once by the
 * constructor from views a subclass has located. setItem is abstract, so storing the item and
 * updating views is left to the concrete binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.base.inputfields.arrayinputfield.model.ArrayInputFieldGroupItem;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class AifFormViewSingleGroupItemBinding extends ViewDataBinding {

    @Bindable
    protected ArrayInputFieldGroupItem mItem;
    @NonNull
    public final CustomTextView titleText;
    @NonNull
    public final AppCompatImageView expandIcon;
    @NonNull
    public final AppCompatImageView iconView;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final LinearLayout bodyLayout;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final LinearLayout contentLayout;

    /**
     * _localFieldCount tells ViewDataBinding how many observable fields this binding may track.
     */
    protected AifFormViewSingleGroupItemBinding (Object _bindingComponent, View _root, int _localFieldCount, CustomTextView titleText, AppCompatImageView expandIcon, AppCompatImageView iconView, LinearLayout headerLayout, LinearLayout bodyLayout, LinearLayout footerLayout, RelativeLayout rootLayout, LinearLayout contentLayout){
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.expandIcon = expandIcon;
        this.iconView = iconView;
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.footerLayout = footerLayout;
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
    }

    @NonNull
    public static AifFormViewSingleGroupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates using the app's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AifFormViewSingleGroupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates aif_form_view_single_group_item_layout; with attachToRoot true the view is
        // added to root. The cast holds only if that layout's binding class extends this type.
        return (AifFormViewSingleGroupItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.aif_form_view_single_group_item_layout, root, attachToRoot, bindingComponent);
    }

    public abstract void setItem(@Nullable ArrayInputFieldGroupItem Item);

}
