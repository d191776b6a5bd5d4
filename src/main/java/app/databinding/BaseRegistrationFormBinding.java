package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import in.lansavik.android.base.util.ui.CustomEditText;

public abstract class BaseRegistrationFormBinding extends ViewDataBinding {
    public final CustomEditText emailField;

    public final CustomEditText nameField;

    public final CustomEditText phoneField;

    /**
     * Parameter order is email, name, phone. The fields are final and set only here, so a subclass
     * must pass its views in exactly this order.
     */
    protected BaseRegistrationFormBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CustomEditText emailField, CustomEditText nameField, CustomEditText phoneField) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emailField = emailField;
        this.nameField = nameField;
        this.phoneField = phoneField;
    }
}
