/*
 * Abstract binding that pairs a name text and an avatar image with a UserDescriptionContainer,
 * which subclasses store in mUserDescription through setUserDescription.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import in.lansavik.android.core.models.manager.UserDescriptionContainer;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class UserDescriptionBinding extends ViewDataBinding {

    protected UserDescriptionContainer mUserDescription;
    public final AppCompatImageView avatarView;
    public final CustomTextView nameText;

    /**
     * Constructor takes nameText before avatarView, the reverse of the field order.
     */
    protected UserDescriptionBinding(Object bindingComponent, View root, int localFieldCount,
                                     CustomTextView nameText, AppCompatImageView avatarView) {
        super(bindingComponent, root, localFieldCount);
        this.avatarView = avatarView;
        this.nameText = nameText;
    }

    public abstract void setUserDescription(UserDescriptionContainer userDescription);
}
