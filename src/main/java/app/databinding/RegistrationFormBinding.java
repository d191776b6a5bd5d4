/*
 * Binds the registration form layout, which has no variables. The constructor maps the root
 * container and three edit texts found by id, and hands the edit texts to the superclass. The
 * binding pass only clears the single dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.base.util.ui.CustomEditText;

public class RegistrationFormBinding extends BaseRegistrationFormBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViews;

    static {
        sViews = new SparseIntArray();
        sViews.put(R.id.registration_name, 1);
        sViews.put(R.id.registration_email, 2);
        // Name, email and phone take slots 1, 2 and 3; slot 0 is the root container, four slots in
        // all.
        sViews.put(R.id.registration_phone, 3);
    }

    private long mDirtyFlags = -1L;

    private final LinearLayout registrationContainer;

    public RegistrationFormBinding(DataBindingComponent bindingComponent,
        View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViews));
    }

    private RegistrationFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass expects email, name, phone, so slot 2 is passed first and slot 1 second.
        // Swapping them would put the name view in emailInput.
        super(bindingComponent, root, 0
            , (CustomEditText) bindings[2]
            , (CustomEditText) bindings[1]
            , (CustomEditText) bindings[3]
            );
        this.registrationContainer = (LinearLayout) bindings[0];
        this.registrationContainer.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only flag; hasPendingBindings() reports pending work until executeBindings() clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for every id and keeps nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so the pass ends after clearing the flag.
            mDirtyFlags = 0;
        }
    }

}
