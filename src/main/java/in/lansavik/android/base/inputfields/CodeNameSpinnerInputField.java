/*
 * Spinner over CodeName items that uses each item's code as its value and exposes the selected
 * item's name.
 */
package in.lansavik.android.base.inputfields;

import in.lansavik.android.core.models.common.CodeName;

public class CodeNameSpinnerInputField extends GenericSpinnerInputField<CodeName> {

    public String getSelectedName(){
        return  getSelectedObject().getName();
    }

    @Override
    public String toStringValue(CodeName object) {
        return object.getCode();
    }
}
