/*
 * Abstract binding for recruitment_plot_bottomsheet_item_view, exposing an icon, title and
 * subtitle texts and the item's ConstraintLayout. Subclasses set the plot name and code strings
 * through the abstract setters. The inflate methods create the view without a parent, so callers
 * add getRoot() to a container themselves.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class RecruitmentPlotItemBinding extends ViewDataBinding {

    /**
     * Written by subclass setters; this class has no getters and never reads them.
     */
    protected String mPlotName;
    protected String mPlotCode;
    public final AppCompatImageView iconView;
    public final ConstraintLayout itemLayout;
    public final CustomTextView subtitleText;
    public final CustomTextView titleText;

    /**
     * Constructor order is icon, title, subtitle, item layout, which differs from the field order.
     */
    protected RecruitmentPlotItemBinding(Object bindingComponent, View root, int localFieldCount,
                                         AppCompatImageView iconView, CustomTextView titleText, CustomTextView subtitleText,
                                         ConstraintLayout itemLayout) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.itemLayout = itemLayout;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    public static RecruitmentPlotItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RecruitmentPlotItemBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<RecruitmentPlotItemBinding>inflateInternal(inflater, R.layout.recruitment_plot_bottomsheet_item_view, null, false, component);
    }

    public abstract void setPlotName(String plotName);

    public abstract void setPlotCode(String plotCode);
}
