/*
 * Holds the icon and two text views of the item_lead_ftuj layout together with two variables, a
 * SemiCircleAdapter item and a SemiCircleInfo, whose setters subclasses implement. Inflation goes
 * through the default data binding component unless a component is passed to the deprecated
 * overload.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import app.leadlist.SemiCircleAdapter;
import in.lansavik.android.core.models.ftuj.SemiCircleInfo;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class LeadFtujItemBinding extends ViewDataBinding {

    public final ImageView icon;
    public final CustomTextView primaryText;
    public final CustomTextView secondaryText;

    /**
     * Current item variable; protected so the implementing subclass can read it when binding
     * views.
     */
    protected SemiCircleAdapter item;
    /**
     * Second variable, set independently of item through setSemiCircleInfo.
     */
    protected SemiCircleInfo semiCircleInfo;

    protected LeadFtujItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon,
                                  CustomTextView primaryText, CustomTextView secondaryText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public static LeadFtujItemBinding inflate(LayoutInflater inflater,
                                              ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is false, root only provides layout parameters and the caller must add
        // the returned view.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LeadFtujItemBinding inflate(LayoutInflater inflater,
                                              ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding
                .inflateInternal(inflater, R.layout.item_lead_ftuj, root, attachToRoot, component);
    }

    public abstract void setItem(SemiCircleAdapter item);

    public abstract void setSemiCircleInfo(SemiCircleInfo semicirleInfo);
}
