/*
 * Abstract binding base for a registration form exposing its email, name and phone edit texts,
 * which a subclass passes to the constructor in that order.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import in.lansavik.android.base.util.ui.CustomEditText;

public abstract class BaseRegistrationFormBinding extends ViewDataBinding {
    public final CustomEditText emailInput;

    public final CustomEditText nameInput;

    public final CustomEditText phoneInput;

    protected BaseRegistrationFormBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CustomEditText emailInput, CustomEditText nameInput, CustomEditText phoneInput) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emailInput = emailInput;
        this.nameInput = nameInput;
        this.phoneInput = phoneInput;
    }
}
