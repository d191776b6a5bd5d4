/*
 * Holds the title, a chevron icon and a container of a recruitment dashboard card. Its only
 * binding variable is a title string. The static helpers inflate
 * recruitment_dashboard_card_container without a parent. A concrete subclass implements
 * setRecruitmentTitle, and getRecruitmentTitle reads the stored field back.
 */
package app.databinding;

import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

/**
 * Binding for recruitment dashboard card container.
 */
public abstract class RecruitmentCardBinding extends ViewDataBinding {

    public final AppCompatImageView chevronDown;
    public final LinearLayoutCompat frameViewContainer;

    public final CustomTextView titleText;

    /**
     * Null until something assigns it. The nullable getter returns it unchanged.
     */
    protected String recruitmentTitle;

    /**
     * titleText comes first here even though it is declared after chevronDown and frameViewContainer.
     * Callers must follow this parameter order.
     */
    protected RecruitmentCardBinding(Object obj, View view, int i,
            CustomTextView titleText,
            AppCompatImageView chevronDown,
            LinearLayoutCompat frameViewContainer) {
        super(obj, view, i);
        this.titleText = titleText;
        this.chevronDown = chevronDown;
        this.frameViewContainer = frameViewContainer;
    }

    public static RecruitmentCardBinding inflate(LayoutInflater inflater) {
        // Uses the default component registered with DataBindingUtil.
        return inflateWith(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RecruitmentCardBinding inflateWith(
            LayoutInflater inflater,
            Object bindingComponent) {
        // A null parent and no attach leave the root without parent layout params until the caller
        // adds it to a container.
        return ViewDataBinding.inflateInternal(
                inflater,
                R.layout.recruitment_dashboard_card_container,
                null,
                false,
                bindingComponent);
    }

    public abstract void setRecruitmentTitle(String recruitmentTitle);

    @Nullable
    public String getRecruitmentTitle() {
        return recruitmentTitle;
    }
}
